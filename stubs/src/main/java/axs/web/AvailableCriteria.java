package axs.web;

/**
 * Stand-in for the platform's criteria of who may see a web application.
 */
public final class AvailableCriteria {
    /** Every operator. */
    public static final String BROAD_OPERATOR = "broadOperator";

    private AvailableCriteria() {
    }
}
