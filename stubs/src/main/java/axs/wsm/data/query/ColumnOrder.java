package axs.wsm.data.query;

/**
 * Stand-in for the platform's column order: the bean property to order by, and its direction.
 */
public class ColumnOrder {
    private final String property;
    private final boolean ascending;

    public ColumnOrder(String property, boolean ascending) {
        this.property = property;
        this.ascending = ascending;
    }

    public String getProperty() {
        return property;
    }

    public boolean isAscending() {
        return ascending;
    }
}
