/*
 * Checks four list servlets. Each test writes one bean, lists that type, finds the written record
 * by id and checks fields the servlet fills, including a site name looked up from a site id.
 */
package axs.web.urm;

import static axs.web.urm.Http.get;
import static org.junit.Assert.assertEquals;

import axs.wsm.beans.TerminalBean;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import javax.servlet.http.HttpServlet;

import org.junit.Test;

public class ListsTest {
    /** The record of the given id, after checking that the total counts every record. */
    private static JsonNode record(HttpServlet servlet, int id) throws Exception {
        ObjectNode reply = get(servlet);
        // No paging parameters are sent, so the total must equal the number of records returned.
        assertEquals(reply.get("records").size(), reply.get("total").asInt());
        for (JsonNode record : reply.get("records")) {
            if (record.get("id").asInt() == id) {
                return record;
            }
        }
        throw new AssertionError("no record " + id + " in " + reply);
    }

    @Test
    public void listsTerminals() throws Exception {
        TerminalBean terminal = new TerminalBean();
        terminal.setDescription("Turnstile");
        Http.write(terminal, "Entrance");
        // The id is read back from the bean, so the write must have set it on the bean passed in.
        JsonNode record = record(new TerminalReadServlet(), terminal.getId());
        assertEquals("Entrance", record.get("name").asText());
        assertEquals("Turnstile", record.get("description").asText());
    }

    @Test
    public void listsAddressBookSites() throws Exception {
        int site = Http.site("Harbour");
        assertEquals("Harbour",
            record(new UserAddressBookSiteReadServlet(), site).get("name").asText());
    }

    @Test
    public void listsUserAuthorizationsWithSiteNames() throws Exception {
        int level = Http.level("Porters", "Doors", Http.site("Campus"), 1).getId();
        JsonNode record = record(new UserAuthReadServlet(), level);
        assertEquals("Porters", record.get("name").asText());
        // The servlet turns the level's site id into the name of the site created just above.
        assertEquals("Campus", record.get("siteName").asText());
    }

    @Test
    public void listsAuthorizationSites() throws Exception {
        int site = Http.site("Tower");
        assertEquals("Tower", record(new UserAuthSiteReadServlet(), site).get("name").asText());
    }
}
