package axs.wsm.data.query;

/**
 * Stand-in for the platform's filter of users that can be visited.
 */
public class VisitableUserFilter extends Filter {
    public static final ColumnOrder ORDER_COMPANY = new ColumnOrder("company", true);
}
