package axs.wsm.data.query;

/**
 * Stand-in for the platform's user attribute structure filter.
 */
public class UserAttributeFilter extends Filter {
}
