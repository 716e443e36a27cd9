package axs.wsm.data.query;

/**
 * Stand-in for the platform's card filter (bean type 47).
 */
public class CardFilter extends Filter {
    public CardFilter() {
        setBeanType((short) 47);
    }
}
