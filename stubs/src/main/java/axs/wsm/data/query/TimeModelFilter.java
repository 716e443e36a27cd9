package axs.wsm.data.query;

/**
 * Stand-in for the platform's time model filter.
 */
public class TimeModelFilter extends Filter {
    public static final ColumnOrder ORDER_COMPANY = new ColumnOrder("company", true);
    public static final ColumnOrder ORDER_SITE = new ColumnOrder("site", true);
    public static final ColumnOrder ORDER_LAYER = new ColumnOrder("layer", true);
}
