package axs.util;

/**
 * Stand-in for the platform's string helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmptyString(String text) {
        return text == null || text.isEmpty();
    }
}
