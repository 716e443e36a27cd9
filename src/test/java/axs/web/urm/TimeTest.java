/*
 * Drives the time model and time period servlets with JSON bodies and query parameters: create,
 * read by id, update, a filtered and sorted listing, and delete, then edge cases in stored data.
 * Time model tests first create a period, because a model's definition entries refer to periods by
 * id and show the period's name when read. Ids pass between calls as text, as they are taken from
 * the replies.
 */
package axs.web.urm;

import static axs.web.urm.Http.get;
import static axs.web.urm.Http.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import axs.wsm.beans.TimeModelBean;
import axs.wsm.beans.TimeModelDefinition;
import axs.wsm.data.DataException;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import javax.servlet.http.HttpServlet;

import org.junit.Test;

public class TimeTest {
    /**
     * A criteria filter with an empty value, which must still list the record under test.
     */
    private static final String CRITERIA = "[{'property':'criteria','value':{}}]";

    /** Lists with a criteria filter, sorted by name, and gives the record of the id. */
    private static JsonNode listed(HttpServlet read, String id) throws Exception {
        ObjectNode reply = get(read, "filter", CRITERIA,
            "sort", "[{'property':'name','direction':'ASC'}]");
        // The total must equal the number of records returned, so the list is not cut to a page.
        assertEquals(reply.get("records").size(), reply.get("total").asInt());
        for (JsonNode record : reply.get("records")) {
            if (record.get("id").asText().equals(id)) {
                return record;
            }
        }
        throw new AssertionError("no record " + id + " in " + reply);
    }

    private static String createPeriod(String start, String end) throws Exception {
        // Each period is named Shift and gets a new site named Plant, so reads can check the site
        // name and a definition's period name. Returns the id of the first record in the reply.
        return post(new TimePeriodCreateServlet(), "{'name':'Shift','startTime':'" + start
            + "','endTime':'" + end + "','siteId':" + Http.site("Plant") + "}")
            .at("/records/0/id").asText();
    }

    @Test
    public void timeModelsCreateReadUpdateListAndDelete() throws Exception {
        String period = createPeriod("08:00", "12:00");
        String id = post(new TimeModelCreateServlet(), "{'name':'Mornings','entryExit':1,"
            + "'definition':[{'monday':true,'timePeriodId':" + period + "}]}")
            .at("/records/0/id").asText();
        TimeModelReadServlet read = new TimeModelReadServlet();
        ObjectNode record = (ObjectNode) get(read, "id", id).at("/records/0");
        assertEquals("Mornings", record.get("name").asText());
        assertEquals(1, record.get("entryExit").asInt());
        assertEquals("Shift", record.at("/definition/0/name").asText());

        // Only the id and name are sent, and the listing below checks that the definition is still
        // there, so fields that are not sent must keep their stored values.
        post(new TimeModelUpdateServlet(), "{'id':" + id + ",'name':'Early'}");
        JsonNode listed = listed(read, id);
        assertEquals("Early", listed.get("name").asText());
        assertEquals(true, listed.at("/definition/0/monday").asBoolean());

        post(new TimeModelDeleteServlet(), "{'id':" + id + "}");
        // After a delete, a read by id must fail with DataException rather than return an empty
        // list.
        assertThrows(DataException.class, () -> get(read, "id", id));
    }

    @Test
    public void timePeriodsCreateReadUpdateListAndDelete() throws Exception {
        String id = createPeriod("06:00", "14:00");
        TimePeriodReadServlet read = new TimePeriodReadServlet();
        ObjectNode record = (ObjectNode) get(read, "id", id).at("/records/0");
        assertEquals("Shift", record.get("name").asText());
        assertEquals("Plant", record.get("siteName").asText());

        // Only the end time is sent, so the start time must come back unchanged as 06:00.
        post(new TimePeriodUpdateServlet(), "{'id':" + id + ",'endTime':'15:00'}");
        JsonNode listed = listed(read, id);
        assertEquals("06:00", listed.get("startTime").asText());
        assertEquals("15:00", listed.get("endTime").asText());

        post(new TimePeriodDeleteServlet(), "{'id':" + id + "}");
        assertThrows(DataException.class, () -> get(read, "id", id));
    }

    @Test
    public void dayFlagsAndPeriodTimesRoundTrip() throws Exception {
        // Times such as 07:05 and 23:59 must come back exactly as sent, with the minutes not
        // rounded.
        String period = createPeriod("07:05", "23:59");
        ObjectNode stored = (ObjectNode) get(new TimePeriodReadServlet(), "id", period)
            .at("/records/0");
        assertEquals("07:05", stored.get("startTime").asText());
        assertEquals("23:59", stored.get("endTime").asText());

        // The body has no name or entry-exit value, only one definition with three flags set.
        ObjectNode day = (ObjectNode) post(new TimeModelCreateServlet(), "{'definition':["
            + "{'thursday':true,'sunday':true,'special':true,'timePeriodId':" + period + "}]}")
            .at("/records/0/definition/0");
        String[] set = { "thursday", "sunday", "special" };
        String[] unset = { "monday", "tuesday", "wednesday", "friday", "saturday", "festive" };
        for (String flag : set) {
            assertEquals(flag, true, day.get(flag).asBoolean());
        }
        for (String flag : unset) {
            // Each flag that was not sent must be present and false; a missing field would make
            // get return null and fail the test.
            assertEquals(flag, false, day.get(flag).asBoolean());
        }
        assertEquals(period, day.get("timePeriodId").asText());
    }

    @Test
    public void timeModelsWithANullDefinitionArrayOrEntryStillRead() throws Exception {
        TimeModelBean none = new TimeModelBean();
        none.setTimeModel(null);
        String id = String.valueOf(Http.write(none, "None").getId());
        // A null definition array must be read back as an empty JSON array.
        assertEquals("[]", get(new TimeModelReadServlet(), "id", id)
            .at("/records/0/definition").toString());

        TimeModelDefinition day = new TimeModelDefinition();
        day.setTimePeriodId(Integer.parseInt(createPeriod("09:00", "10:00")));
        TimeModelBean gap = new TimeModelBean();
        // A null entry comes before a real one: the read must skip it, leaving one definition that
        // still shows its period name.
        gap.setTimeModel(new TimeModelDefinition[] { null, day });
        id = String.valueOf(Http.write(gap, "Gap").getId());
        JsonNode definition = get(new TimeModelReadServlet(), "id", id).at("/records/0/definition");
        assertEquals(1, definition.size());
        assertEquals("Shift", definition.at("/0/name").asText());
    }
}
