package axs.client;

import java.util.Map;

/**
 * Stand-in for the platform's result of a server command: an error, or a result with named
 * values.
 */
public class CommandResult {
    private final String error;
    private final Object result;
    private final Map<String, Object> values;

    public CommandResult(String error, Object result, Map<String, Object> values) {
        this.error = error;
        this.result = result;
        this.values = values;
    }

    public boolean hasError() {
        return error != null;
    }

    public Object getResult() {
        return result;
    }

    public Object getResult(String name) {
        return values.get(name);
    }
}
