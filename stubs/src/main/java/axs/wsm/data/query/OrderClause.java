package axs.wsm.data.query;

/**
 * Stand-in for the platform's order clause: the column order, an order limit (0 for none) and
 * the page (a limit below 0 for none).
 */
public class OrderClause {
    private ColumnOrder columnOrder;
    private int orderLimit;
    private int pageStart;
    private int pageLimit = -1;

    public ColumnOrder getColumnOrder() {
        return columnOrder;
    }

    public void setColumnOrder(ColumnOrder columnOrder) {
        this.columnOrder = columnOrder;
    }

    public void setOrderByNameAsc() {
        setColumnOrder(new ColumnOrder("name", true));
    }

    public int getOrderLimit() {
        return orderLimit;
    }

    public void setOrderLimit(int orderLimit) {
        this.orderLimit = orderLimit;
    }

    public int getPageStart() {
        return pageStart;
    }

    public int getPageLimit() {
        return pageLimit;
    }

    public void setPage(int start, int limit) {
        this.pageStart = start;
        this.pageLimit = limit;
    }
}
