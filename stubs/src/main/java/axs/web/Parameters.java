package axs.web;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's request parameter helpers.
 */
public final class Parameters {
    private Parameters() {
    }

    public static String get(HttpServletRequest request, String name) {
        return request.getParameter(name);
    }

    /**
     * The parameter as a number; the default when it is absent or empty.
     */
    public static int getInt(HttpServletRequest request, String name, int defaultValue) {
        String value = get(request, name);
        return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value.trim());
    }
}
