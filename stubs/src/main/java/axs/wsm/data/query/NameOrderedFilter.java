package axs.wsm.data.query;

/**
 * Stand-in for the platform's filter of every bean, by name.
 */
public class NameOrderedFilter extends Filter {
    public NameOrderedFilter() {
        setOrderByNameAsc();
    }
}
