package axs.web.extjs;

import java.util.Map;

/**
 * Stand-in for the platform's parsed store filter: property names with their converted values.
 */
public class BasicFilter {
    private final Map<String, Object> values;

    BasicFilter(Map<String, Object> values) {
        this.values = values;
    }

    public int getInt(String name, int defaultValue) {
        return get(name, Integer.class, defaultValue);
    }

    public <T> T get(String name, Class<T> type, T defaultValue) {
        Object value = values.get(name);
        return value == null ? defaultValue : type.cast(value);
    }
}
