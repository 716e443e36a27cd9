package axs.util.configuration;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the platform's web application configuration: named text values.
 */
public class Configuration {
    private final Map<String, String> values = new TreeMap<>();

    public void set(String name, String value) {
        values.put(name, value);
    }

    public String get(String name) {
        return values.get(name);
    }

    @Override
    public String toString() {
        return "Configuration" + values;
    }
}
