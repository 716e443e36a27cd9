/*
 * Drives the authorization-level servlets through the request helpers in Http, seeding sites and
 * levels first and then checking the JSON replies. Each test builds its own data under fresh site
 * or level names, because every test shares one server and the list queries filter by site or by
 * text. The list helper fills in a default criteria filter, a name-ascending sort and an unlimited
 * page, and the names helper flattens a reply into the order of its records. Together the tests
 * pin down paging totals, joined display names, partial updates, rejected writes and how the id
 * parameter and the filter rank against each other.
 */
package axs.web.urm;

import static axs.web.urm.Http.get;
import static axs.web.urm.Http.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import axs.wsm.beans.AuthorizationBean;
import axs.wsm.beans.AuthorizationLevelItem;
import axs.wsm.beans.CompanyBean;
import axs.wsm.beans.TimeModelBean;
import axs.wsm.data.DataException;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;

public class AuthorizationTest {
    private final AuthorizationReadServlet read = new AuthorizationReadServlet();

    /**
     * The params array holds eight entries, and the paging pairs overwrite it from index 4, so
     * list(c, "start", "2", "limit", "2") replaces "start","0","limit","-1". With no paging, limit
     * -1 stays in place, and more than four paging strings would overflow the array in arraycopy.
     * The criteria text is spliced in raw, so it must already be a JSON value written with single
     * quotes.
     */
    private ObjectNode list(String criteria, String... paging) throws Exception {
        String[] params = { "filter", "[{'property':'criteria','value':" + criteria + "}]",
            "sort", "[{'property':'name','direction':'ASC'}]", "start", "0", "limit", "-1" };
        System.arraycopy(paging, 0, params, 4, paging.length);
        return get(read, params);
    }

    /**
     * Joins the record names with single spaces in reply order; trim drops the trailing space, so
     * a reply with no records yields an empty string.
     */
    private static String names(ObjectNode reply) {
        StringBuilder names = new StringBuilder();
        reply.get("records").forEach(r -> names.append(r.get("name").asText()).append(' '));
        return names.toString().trim();
    }

    /**
     * Two of the three Zq levels share the North site. The lowercase text "zq" is expected to
     * match all three, so the total is 3 even though the page is limited to 2. Sorting siteName
     * descending puts South, and so Zq2, first.
     */
    @Test
    public void listsWithCriteriaSortAndPageAndTotalOfTheQuery() throws Exception {
        int north = Http.site("North");
        Http.level("Zq1", "", north, 1);
        Http.level("Zq2", "", Http.site("South"), 1);
        Http.level("Zq3", "", north, 1);
        ObjectNode reply = get(read,
            "filter", "[{'property':'criteria','value':{'textParam':'zq','byName':true}}]",
            "sort", "[{'property':'siteName','direction':'DESC'}]", "start", "0", "limit", "2");
        assertEquals(3, reply.get("total").asInt());
        assertEquals(2, reply.get("records").size());
        assertEquals("South", reply.at("/records/0/siteName").asText());
        assertEquals("Zq2", reply.at("/records/0/name").asText());
    }

    /**
     * Layer 7 and action 8 come from the seed data rather than from a write here, so "Roof" and
     * "Unlock" are the names seeded for them. The company reads as its name followed by its
     * description in parentheses.
     */
    @Test
    public void readsByIdWithJoinedNames() throws Exception {
        CompanyBean company = new CompanyBean();
        company.setDescription("Owner");
        AuthorizationLevelItem item = new AuthorizationLevelItem();
        item.setTimeModelId(Http.write(new TimeModelBean(), "Weekdays").getId());
        item.setTerminalIds(new int[] { 4, 5 });
        item.setActionId(8);
        AuthorizationBean bean = new AuthorizationBean();
        bean.setCompany(Http.write(company, "Acme").getId());
        bean.setSite(Http.site("Depot"));
        bean.setLayer(7);
        bean.setDefinition(new AuthorizationLevelItem[] { item });
        Http.write(bean, "Drivers");

        // A read by id still replies in list form, with a total of 1 and the bean under records/0.
        ObjectNode reply = get(read, "id", String.valueOf(bean.getId()));
        assertEquals(1, reply.get("total").asInt());
        ObjectNode record = (ObjectNode) reply.at("/records/0");
        assertEquals("Drivers", record.get("name").asText());
        assertEquals("Acme (Owner)", record.get("companyName").asText());
        assertEquals("Depot", record.get("siteName").asText());
        assertEquals("Roof", record.get("layerName").asText());
        assertEquals("Weekdays", record.at("/definition/0/name").asText());
        assertEquals("Unlock", record.at("/definition/0/actionName").asText());
        assertEquals("[4,5]", record.at("/definition/0/terminalIds").toString());
    }

    @Test
    public void createsUpdatesAndDeletes() throws Exception {
        int site = Http.site("Annex");
        // The create reply carries the stored record, so its id, joined site name and joined
        // action name can be checked without a second read.
        ObjectNode created = (ObjectNode) post(new AuthorizationCreateServlet(), "{'name':'Night',"
            + "'siteId':" + site + ",'definition':[{'terminalIds':[1,2],'actionId':8}]}")
            .at("/records/0");
        String id = created.get("id").asText();
        assertEquals("Annex", created.get("siteName").asText());
        assertEquals("Unlock", created.at("/definition/0/actionName").asText());

        post(new AuthorizationUpdateServlet(), "{'id':" + id + ",'name':'Late'}");
        assertEquals("Late", get(read, "id", id).at("/records/0/name").asText());

        post(new AuthorizationDeleteServlet(), "{'id':" + id + "}");
        // After the delete, a read of the same id throws DataException, and the exception
        // propagates out of the servlet's service call.
        assertThrows(DataException.class, () -> get(read, "id", id));
    }

    /**
     * The second definition item has an empty terminal list, so the whole update is refused with
     * "data error 100". The name and the old definition, which held only terminal 3, must both
     * survive.
     */
    @Test
    public void itemWithoutTerminalsRefusesTheWholeWrite() throws Exception {
        AuthorizationBean kept = Http.level("Kept", "", Http.site("Gate"), 3);
        DataException refused = assertThrows(DataException.class, () -> post(
            new AuthorizationUpdateServlet(), "{'id':" + kept.getId() + ",'name':'Changed',"
                + "'definition':[{'terminalIds':[6]},{'terminalIds':[]}]}"));
        assertEquals("data error 100", refused.getMessage());
        ObjectNode stored = (ObjectNode) get(read, "id", "" + kept.getId()).at("/records/0");
        assertEquals("Kept", stored.get("name").asText());
        assertEquals("[3]", stored.at("/definition/0/terminalIds").toString());

        // An item with no terminalIds key is refused on create as well. Comparing the counts of
        // the null-filter read taken before and after shows that the failed create wrote nothing.
        int before = Http.SERVER.readBean((short) 39, null).size();
        assertThrows(DataException.class, () -> post(new AuthorizationCreateServlet(),
            "{'name':'New','definition':[{'actionId':8}]}"));
        assertEquals(before, Http.SERVER.readBean((short) 39, null).size());
    }

    /**
     * Keys missing from an update keep their stored values. When a definition is sent, it replaces
     * the whole list rather than merging with it, so the two items shrink to the single item [9].
     */
    @Test
    public void partialUpdateKeepsTheOtherFieldsAndDefinitionReplacesTheList() throws Exception {
        String id = post(new AuthorizationCreateServlet(), "{'name':'Two','description':'d',"
            + "'rmEnabled':true,'definition':[{'terminalIds':[1]},{'terminalIds':[2]}]}")
            .at("/records/0/id").asText();
        ObjectNode updated = (ObjectNode) post(new AuthorizationUpdateServlet(),
            "{'id':" + id + ",'description':'e'}").at("/records/0");
        assertEquals("Two", updated.get("name").asText());
        assertEquals("e", updated.get("description").asText());
        assertEquals(true, updated.get("rmEnabled").asBoolean());
        assertEquals(2, updated.get("definition").size());

        updated = (ObjectNode) post(new AuthorizationUpdateServlet(),
            "{'id':" + id + ",'definition':[{'terminalIds':[9]}]}").at("/records/0");
        assertEquals("Two", updated.get("name").asText());
        assertEquals("[9]", updated.at("/definition/0/terminalIds").toString());
        assertEquals(1, updated.get("definition").size());
    }

    /**
     * With both flags set, only the name match is returned. With only byDescription, the level
     * whose description holds "Xq" is returned. With no flag, the text is ignored and both levels
     * of the site are listed.
     */
    @Test
    public void criteriaNameWinsOverDescriptionAndTextNeedsAFlag() throws Exception {
        int site = Http.site("Lab");
        Http.level("Xq name", "other", site, 1);
        Http.level("other", "Xq description", site, 1);
        String text = "{'site':" + site + ",'textParam':'Xq'";
        assertEquals("Xq name", names(list(text + ",'byName':true,'byDescription':true}")));
        assertEquals("other", names(list(text + ",'byDescription':true}")));
        assertEquals("other Xq name", names(list(text + "}")));
    }

    /**
     * A nonzero id parameter selects First even though the filter asks for Second. An id of "0"
     * falls back to the filter's id, and a plain site criteria lists both.
     */
    @Test
    public void idParameterWinsOverTheFilterIdAndZeroMeansList() throws Exception {
        int site = Http.site("Yard");
        String first = "" + Http.level("First", "", site, 1).getId();
        String second = "" + Http.level("Second", "", site, 1).getId();
        String byFilter = "[{'property':'id','value':" + second + "}]";
        assertEquals("First", names(get(read, "id", first, "filter", byFilter)));
        assertEquals("Second", names(get(read, "id", "0", "filter", byFilter)));
        assertEquals("First Second", names(list("{'site':" + site + "}")));
    }

    /**
     * Three levels are traced here. limit 5 returns 3 records, fewer than the limit. limit 3 fills
     * the page exactly. start 2 returns only C. start 4 lies past the end. In every case the
     * expected total is the full count of 3.
     */
    @Test
    public void totalComesFromAShortPageOrACountingRead() throws Exception {
        int site = Http.site("Dock");
        for (String name : new String[] { "A", "B", "C" }) {
            Http.level(name, "", site, 1);
        }
        String criteria = "{'site':" + site + "}";
        assertEquals(3, list(criteria, "start", "0", "limit", "5").get("total").asInt());
        assertEquals(3, list(criteria, "start", "0", "limit", "3").get("total").asInt());
        ObjectNode last = list(criteria, "start", "2", "limit", "2");
        assertEquals("C", names(last));
        assertEquals(3, last.get("total").asInt());
        assertEquals(3, list(criteria, "start", "4", "limit", "2").get("total").asInt());
    }

    @Test
    public void levelsWithANullDefinitionArrayOrEntryStillRead() throws Exception {
        // level is called with no terminals, so its item holds an empty terminal array before the
        // whole definition is set to null and written straight to the server.
        AuthorizationBean none = Http.level("None", "", Http.site("Hall"));
        none.setDefinition(null);
        Http.SERVER.writeBean(none);
        // A null definition reads back as an empty JSON array.
        assertEquals("[]",
            get(read, "id", "" + none.getId()).at("/records/0/definition").toString());

        AuthorizationBean gap = Http.level("Gap", "", Http.site("Wing"), 4);
        // A null entry ahead of the real item is dropped on read, leaving one item that keeps
        // terminal 4.
        gap.setDefinition(new AuthorizationLevelItem[] { null, gap.getDefinition()[0] });
        Http.SERVER.writeBean(gap);
        ObjectNode record = (ObjectNode) get(read, "id", "" + gap.getId()).at("/records/0");
        assertEquals("[4]", record.at("/definition/0/terminalIds").toString());
        assertEquals(1, record.get("definition").size());
    }
}
