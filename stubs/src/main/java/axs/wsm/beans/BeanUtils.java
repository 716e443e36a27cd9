package axs.wsm.beans;

/**
 * Stand-in for the platform's bean helpers: system users are of types 1 to 4.
 */
public final class BeanUtils {
    private static final String[] USER_TYPE_NAMES = {
        "internal user", "external user", "vehicle", "participant" };

    private BeanUtils() {
    }

    public static boolean isUserType(short type) {
        return type >= 1 && type <= USER_TYPE_NAMES.length;
    }

    public static String getTypeName(short type) {
        return isUserType(type) ? USER_TYPE_NAMES[type - 1] : "type " + type;
    }
}
