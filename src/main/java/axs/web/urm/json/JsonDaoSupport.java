package axs.web.urm.json;

import axs.client.ClientManager;
import axs.web.extjs.Stores;
import axs.web.jackson.Jackson;
import axs.web.jackson.JsonDao;
import axs.web.shiro.AxsSubject;
import axs.wsm.data.query.Filter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

/**
 * Base of the JSON DAOs: the signed-in subject's client manager, and the helpers they share.
 */
public abstract class JsonDaoSupport {

    /**
     * One mapper shared by every DAO instance for putUserValue.
     */
    private static final ObjectMapper MAPPER = Jackson.newMapper();

    /**
     * The server of the signed-in subject; every DAO instance takes it when it is made.
     */
    protected final ClientManager clientManager = AxsSubject.getClientManager();

    // === START: QUERY TOTAL

    /**
     * The query's total: from the page where it tells, else from a counting read of the filter's
     * bean type. The counting read leaves the filter in counting mode.
     */
    protected final int getTotal(Filter filter, Collection<?> beans) throws RemoteException {
        // Negative when the page alone cannot tell. Start 0, limit 5 and 3 beans give 3, but a
        // full page of 3 with limit 3 needs a counting read.
        int total = Stores.deduceTotal(filter, beans, 0);
        if (total < 0) {
            // Switched before the read, so the read returns a count rather than beans.
            Stores.switchToCounting(filter);
            total = Stores.getCount(clientManager.readBean(filter.getBeanType(), filter), 0);
        }
        return total;
    }

    // === END: QUERY TOTAL

    // === START: FIELD HELPERS

    protected final void putIntArray(ObjectNode dst, String name, int[] values) {
        ArrayNode array = dst.putArray(name);
        for (int value : values) {
            array.add(value);
        }
    }

    /**
     * The numbers of the named array field, <code>defaultValue</code> when the field is absent;
     * an item that is not a number reads as <code>defaultItem</code>.
     */
    protected final int[] getIntArray(ObjectNode src, String name, int[] defaultValue,
     int defaultItem) {
        JsonNode array = src.get(name);
        // Only an absent key gives the default. An explicit JSON null has size 0 and reads as an
        // empty array.
        if (array == null) {
            return defaultValue;
        }
        int[] values = new int[array.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.get(i).asInt(defaultItem);
        }
        return values;
    }

    /**
     * Writes an attribute's value as JSON of its own kind: null, boolean, number, date or text.
     */
    protected final void putUserValue(ObjectNode dst, String name, Object value) {
        // Dates go through putDate, so new Date(0) comes out as "1970-01-01T00:00:00.000Z". A null
        // value comes out as JSON null.
        if (value instanceof Date) {
            JsonDao.putDate(dst, name, (Date) value);
        } else {
            dst.set(name, MAPPER.valueToTree(value));
        }
    }

    // === END: FIELD HELPERS
}
