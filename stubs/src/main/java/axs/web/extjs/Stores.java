package axs.web.extjs;

import axs.web.Parameters;
import axs.wsm.data.query.Filter;
import axs.wsm.data.query.OrderClause;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's ExtJS store protocol: "filter" is a JSON array of
 * {"property", "value"}, "sort" one of {"property", "direction"}, paging is "start" and "limit".
 */
public final class Stores {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private Stores() {
    }

    /**
     * Filter property names, each followed by the class its value is read as.
     */
    public static ImmutableMap<String, Class<?>> parameterMap(Object... namesAndClasses) {
        ImmutableMap.Builder<String, Class<?>> map = ImmutableMap.builder();
        for (int i = 0; i < namesAndClasses.length; i += 2) {
            map.put((String) namesAndClasses[i], (Class<?>) namesAndClasses[i + 1]);
        }
        return map.build();
    }

    /**
     * The request's filter entries that the map names, each converted to its class.
     */
    public static BasicFilter parseFilter(HttpServletRequest request,
            Map<String, Class<?>> parameterMap) throws IOException {
        Map<String, Object> values = new HashMap<>();
        String filter = request.getParameter("filter");
        if (filter != null) {
            for (JsonNode entry : MAPPER.readTree(filter)) {
                Class<?> type = parameterMap.get(entry.path("property").asText());
                if (type != null && entry.hasNonNull("value")) {
                    values.put(entry.get("property").asText(),
                        MAPPER.treeToValue(entry.get("value"), type));
                }
            }
        }
        return new BasicFilter(values);
    }

    /**
     * One filter entry of the request, converted to its class; the default when it is absent.
     */
    public static <T> T findFilter(HttpServletRequest request, String name, Class<T> type,
            T defaultValue) throws IOException {
        return parseFilter(request, ImmutableMap.<String, Class<?>>of(name, type))
            .get(name, type, defaultValue);
    }

    public static ImmutableList<BasicSort> parseSort(HttpServletRequest request)
            throws IOException {
        String sort = request.getParameter("sort");
        return sort == null ? ImmutableList.<BasicSort>of()
            : ImmutableList.copyOf(MAPPER.readValue(sort, BasicSort[].class));
    }

    public static void applyPagination(Filter filter, HttpServletRequest request) {
        applyPagination(filter, request, 0);
    }

    /**
     * Cuts the page from "start" and "limit", leaving room for the dummies that go ahead of the
     * items on the first page: it fetches limit - dummies items from 0, later pages start
     * dummies earlier.
     */
    public static void applyPagination(Filter filter, HttpServletRequest request, int dummies) {
        int start = Parameters.getInt(request, "start", 0);
        int limit = Parameters.getInt(request, "limit", -1);
        if (start == 0) {
            filter.setPage(0, limit < 0 ? -1 : Math.max(0, limit - dummies));
        } else {
            filter.setPage(Math.max(0, start - dummies), limit);
        }
    }

    /**
     * The total when the page tells it (no limit, or fewer items than the limit), else -1.
     */
    public static int deduceTotal(Filter filter, Collection<?> items, int dummies) {
        boolean pastTheEnd = items.isEmpty() && filter.getPageStart() > 0;
        if (!pastTheEnd && (filter.getPageLimit() < 0 || items.size() < filter.getPageLimit())) {
            return filter.getPageStart() + items.size() + dummies;
        }
        return -1;
    }

    /**
     * Puts the filter in counting mode; the clause returned keeps its order and page.
     */
    public static OrderClause switchToCounting(Filter filter) {
        OrderClause clause = new OrderClause();
        clause.setColumnOrder(filter.getColumnOrder());
        clause.setOrderLimit(filter.getOrderLimit());
        clause.setPage(filter.getPageStart(), filter.getPageLimit());
        filter.setCounting(true);
        return clause;
    }

    /**
     * The count that a counting read gave, plus the dummies.
     */
    public static int getCount(Collection<?> counted, int dummies) {
        return ((Number) Iterables.getOnlyElement(counted)).intValue() + dummies;
    }

    /**
     * The dummies ahead of the items on the first page, the items alone after it.
     */
    public static Collection<?> addDummies(OrderClause clause, Collection<?> items,
            Object[] dummies) {
        if (clause.getPageStart() != 0 || dummies.length == 0) {
            return items;
        }
        List<Object> all = new ArrayList<>(Arrays.asList(dummies));
        all.addAll(items);
        return all;
    }
}
