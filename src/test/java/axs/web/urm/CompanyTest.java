/*
 * Exercises the company-definition servlets through their full create, read, update, delete and
 * list cycle, and the company list servlet with its dummy records and paging. Companies are seeded
 * directly on the server, with an owner id of 0 for those that belong to no company.
 */
package axs.web.urm;

import static axs.web.urm.Http.get;
import static axs.web.urm.Http.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import axs.wsm.beans.CompanyBean;
import axs.wsm.data.DataException;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;

public class CompanyTest {
    private static CompanyBean company(String name, int owner) {
        CompanyBean bean = new CompanyBean();
        bean.setCompany(owner);
        return Http.write(bean, name);
    }

    /**
     * The created definition belongs to Holding, so its joined companyName is "Holding". Because
     * Holding has no description, nothing follows the name.
     */
    @Test
    public void companyDefinitionsCreateReadUpdateDeleteAndList() throws Exception {
        int owner = company("Holding", 0).getId();
        String id = post(new CompanyDefinitionCreateServlet(),
            "{'name':'Branch','description':'East','companyId':" + owner + "}")
            .at("/records/0/id").asText();
        CompanyDefinitionReadServlet read = new CompanyDefinitionReadServlet();
        ObjectNode record = (ObjectNode) get(read, "id", id).at("/records/0");
        assertEquals("Branch", record.get("name").asText());
        assertEquals("Holding", record.get("companyName").asText());

        // The update sends only a name, so the description "East" must remain afterwards.
        post(new CompanyDefinitionUpdateServlet(), "{'id':" + id + ",'name':'Branch East'}");
        record = (ObjectNode) get(read, "id", id).at("/records/0");
        assertEquals("Branch East", record.get("name").asText());
        assertEquals("East", record.get("description").asText());

        ObjectNode list = get(read, "filter", "[{'property':'criteria','value':{}}]",
            "sort", "[{'property':'companyName','direction':'DESC'}]", "start", "0", "limit", "1");
        // An empty criteria lists every company bean, so the total is compared with a null-filter
        // read of type 11 while the page holds just one record.
        assertEquals(Http.SERVER.readBean((short) 11, null).size(), list.get("total").asInt());
        assertEquals(1, list.get("records").size());

        post(new CompanyDefinitionDeleteServlet(), "{'id':" + id + "}");
        assertThrows(DataException.class, () -> get(read, "id", id));
    }

    /**
     * Outsider has owner 0, so the extCompanyId filter leaves only Aa, Bb and Cc. The single dummy
     * is listed first and counted, which makes the total 3 + 1 = 4. The dummy also takes a slot in
     * the first page, so start 3 lands on Cc, the only record left.
     */
    @Test
    public void companyListPutsTheDummiesFirstAndCountsThem() throws Exception {
        int owner = company("Group", 0).getId();
        for (String name : new String[] { "Cc", "Aa", "Bb" }) {
            company(name, owner);
        }
        company("Outsider", 0);
        CompanyReadServlet read = new CompanyReadServlet();
        String filter = "[{'property':'extCompanyId','value':" + owner + "}]";
        String dummies = "[{'id':0,'name':'(none)'}]";

        ObjectNode first = get(read, "filter", filter, "dummies", dummies, "start", "0",
            "limit", "3");
        assertEquals("(none)", first.at("/records/0/name").asText());
        assertEquals("Aa", first.at("/records/1/name").asText());
        assertEquals("Bb", first.at("/records/2/name").asText());
        assertEquals(4, first.get("total").asInt());

        ObjectNode second = get(read, "filter", filter, "dummies", dummies, "start", "3",
            "limit", "3");
        assertEquals(1, second.get("records").size());
        assertEquals("Cc", second.at("/records/0/name").asText());
        assertEquals(4, second.get("total").asInt());
    }
}
