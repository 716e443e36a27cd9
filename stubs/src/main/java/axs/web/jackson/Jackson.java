package axs.web.jackson;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the platform's JSON helpers for servlets.
 */
public final class Jackson {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private Jackson() {
    }

    public static ObjectMapper newMapper() {
        return new ObjectMapper();
    }

    /**
     * The request body as a JSON tree.
     */
    public static JsonNode readJsonObject(HttpServletRequest request) throws IOException {
        return MAPPER.readTree(request.getInputStream());
    }

    public static void writeJsonTree(HttpServletResponse response, JsonNode node)
            throws IOException {
        writeJson(response, node);
    }

    public static void writeJson(HttpServletResponse response, Object value) throws IOException {
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        MAPPER.writeValue(response.getWriter(), value);
    }

    /**
     * A map of the given keys and values, in their order.
     */
    public static Map<String, Object> mapOf(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * A request parameter holding a JSON array, or null when it is absent.
     */
    public static <T> T[] readJsonArrayParameter(HttpServletRequest request, String name,
            Class<T> elementClass, Class<T[]> arrayType) throws IOException {
        String value = request.getParameter(name);
        return value == null ? null : MAPPER.readValue(value, arrayType);
    }
}
