package axs.web.jackson;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Stand-in for the platform's field helpers for JSON DAOs: each getter gives the field's value,
 * or the default when the field is absent.
 */
public final class JsonDao {
    private JsonDao() {
    }

    public static String getText(ObjectNode src, String name, String defaultValue) {
        JsonNode node = src.get(name);
        return node == null ? defaultValue : node.isNull() ? null : node.asText();
    }

    public static int getInt(ObjectNode src, String name, int defaultValue) {
        JsonNode node = src.get(name);
        return node == null ? defaultValue : node.asInt();
    }

    public static byte getByte(ObjectNode src, String name, byte defaultValue) {
        return (byte) getInt(src, name, defaultValue);
    }

    public static boolean getBoolean(ObjectNode src, String name, boolean defaultValue) {
        JsonNode node = src.get(name);
        return node == null ? defaultValue : node.asBoolean();
    }

    /**
     * A time of day, kept as minutes after midnight, written as "HH:mm".
     */
    public static void putShortTime(ObjectNode dst, String name, short minutes) {
        dst.put(name, String.format("%02d:%02d", minutes / 60, minutes % 60));
    }

    public static short getShortTime(ObjectNode src, String name, short defaultValue) {
        String text = getText(src, name, null);
        if (text == null) {
            return defaultValue;
        }
        String[] parts = text.split(":");
        return (short) (Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim()));
    }

    /**
     * The date as ISO-8601 text in UTC, null for none.
     */
    public static void putDate(ObjectNode dst, String name, Date date) {
        if (date == null) {
            dst.putNull(name);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        dst.put(name, format.format(date));
    }
}
