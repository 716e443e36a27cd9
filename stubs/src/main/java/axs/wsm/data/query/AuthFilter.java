package axs.wsm.data.query;

/**
 * Stand-in for the platform's authorization level filter.
 */
public class AuthFilter extends Filter {
    public static final ColumnOrder ORDER_SITE = new ColumnOrder("site", true);
}
