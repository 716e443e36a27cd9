/*
 * Calls DAOs that have no servlet in front of them and checks the JSON nodes they fill or the
 * server state they change. Attribute structures are written with numbered attributes and chosen
 * defaults, then read back by the org default, by company and user type, or by id. Card listing is
 * checked for its joined format names, and user card assignment for idempotence and argument
 * checks.
 */
package axs.web.urm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import axs.db.types.CardTechnology;
import axs.web.urm.json.AttributeStructureJsonDao;
import axs.web.urm.json.UserCardAssignment;
import axs.web.urm.json.UserCardJsonDao;
import axs.wsm.beans.CardBean;
import axs.wsm.beans.SystemUserBean;
import axs.wsm.beans.UserAttribute;
import axs.wsm.beans.UserAttributeCfgBean;
import axs.wsm.beans.UserAttributeEnumString;
import axs.wsm.data.query.CardFilter;
import axs.wsm.descriptor.CardFormatDescriptor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

/** The DAOs that no servlet calls, as the web application's code calls them. */
public class DaoCallsTest {
    /**
     * Each call gives a new empty node, so no fields carry over from one DAO read to the next.
     */
    private static ObjectNode object() {
        return new ObjectMapper().createObjectNode();
    }

    /**
     * Attributes are numbered from 1 in the order of the defaults, and the structure is written
     * with a null name.
     */
    private static UserAttributeCfgBean structure(int type, int userType, int company,
            Object... defaults) {
        UserAttributeCfgBean bean = new UserAttributeCfgBean();
        bean.setType((short) type);
        bean.setUserType((short) userType);
        bean.setCompany(company);
        UserAttribute[] attributes = new UserAttribute[defaults.length];
        for (int i = 0; i < defaults.length; i++) {
            attributes[i] = new UserAttribute();
            attributes[i].setAttributeNumber(i + 1);
            attributes[i].setDefaultValue(defaults[i]);
        }
        bean.setAttributes(attributes);
        return Http.write(bean, null);
    }

    @Test
    public void readsAttributeStructuresByIdOrgAndCompany() throws Exception {
        // Two structures share type 42, user type 0 and company 0, and the first one written is
        // expected to be the org default. Its defaults keep their JSON kinds, with Date(0) written
        // as an ISO UTC timestamp.
        UserAttributeCfgBean org = structure(42, 0, 0, null, true, 12, new Date(0), "text");
        structure(42, 0, 0, "later");
        ObjectNode read = object();
        AttributeStructureJsonDao.defaultOrgStructure().read(read);
        assertEquals(org.getId(), read.get("id").asInt());
        assertEquals("[null, true, 12, \"1970-01-01T00:00:00.000Z\", \"text\"]",
            read.get("attributes").findValues("defaultValue").toString());

        UserAttributeEnumString value = new UserAttributeEnumString();
        value.company = 3;
        value.value = "Sales";
        // The structure with user type 4 must not match byCompany with user type 2. A user type
        // that has no structure gives an object with no fields at all.
        structure(41, 4, 3, "other user type");
        UserAttributeCfgBean byCompany = structure(41, 2, 3, "dept");
        byCompany.getAttributes()[0].setEnumStringValues(new UserAttributeEnumString[] { value });
        Http.SERVER.writeBean(byCompany);
        read = object();
        AttributeStructureJsonDao.byCompany((short) 2, 3).read(read);
        assertEquals(byCompany.getId(), read.get("id").asInt());
        assertEquals("Sales", read.at("/attributes/0/enumValues/0/value").asText());
        read = object();
        AttributeStructureJsonDao.byCompany((short) 3, 3).read(read);
        assertEquals(0, read.size());

        read = object();
        // Read by id, the text default appears as a quoted JSON string.
        AttributeStructureJsonDao.byId(byCompany.getId(), (short) 41).read(read);
        assertEquals("\"dept\"", read.at("/attributes/0/defaultValue").toString());
    }

    @Test
    public void listsCardsWithTheirFormatNames() throws Exception {
        CardTechnology wiegand = new CardTechnology();
        wiegand.setCardFormatId(Http.write(new CardFormatDescriptor(), "Wiegand").getId());
        CardTechnology mifare = new CardTechnology();
        mifare.setCardFormatId(Http.write(new CardFormatDescriptor(), "Mifare").getId());
        CardBean card = new CardBean();
        card.setClearCode("0042");
        // The null middle technology reads as an empty format name, while the first and third keep
        // their descriptor names.
        card.setTechnologies(new CardTechnology[] { wiegand, null, mifare });
        Http.write(card, null);

        ArrayNode records = new ObjectMapper().createArrayNode();
        // With an empty CardFilter the returned total is expected to equal the number of records
        // written into the array.
        int total = UserCardJsonDao.byFilter(new CardFilter()).readAll(records);
        assertEquals(records.size(), total);
        for (JsonNode record : records) {
            if (record.get("id").asInt() == card.getId()) {
                assertEquals("0042", record.get("clearCode").asText());
                assertEquals("Wiegand", record.get("technologyFormat1").asText());
                assertEquals("", record.get("technologyFormat2").asText());
                assertEquals("Mifare", record.get("technologyFormat3").asText());
                return;
            }
        }
        // Reached only when no record carries the card's id.
        throw new AssertionError("no card " + card.getId() + " in " + records);
    }

    /**
     * Rereads the user from the server and sorts its card ids, so the order of assignment cannot
     * affect the comparison.
     */
    private static String cards(SystemUserBean user) throws Exception {
        int[] cards = ((SystemUserBean) Http.SERVER.readBean(user.getId(), (short) 3))
            .getUserCards();
        Arrays.sort(cards);
        return Arrays.toString(cards);
    }

    @Test
    public void assignsAndRemovesCardsOfAUser() throws Exception {
        SystemUserBean user = new SystemUserBean();
        user.setUserType((short) 3);
        user.setUserCards(new int[] { 7 });
        Http.write(user, "Van");
        UserCardAssignment assignment = new UserCardAssignment(user.getId(), 8, (short) 3);

        // Assigning the same card twice stores it only once, and removing it twice leaves [7]
        // without failing.
        UserCardJsonDao.forAssignment(assignment).assign();
        UserCardJsonDao.forAssignment(assignment).assign();
        assertEquals("[7, 8]", cards(user));
        UserCardJsonDao.forAssignment(assignment).remove();
        UserCardJsonDao.forAssignment(assignment).remove();
        assertEquals("[7]", cards(user));
    }

    /**
     * A zero user id, a zero card id and user type 5 are each refused, while type 4 constructs
     * without error.
     */
    @Test
    public void assignmentRefusesZeroIdsAndTypesThatAreNoSystemUsers() {
        assertThrows(IllegalArgumentException.class, () -> new UserCardAssignment(0, 8, (short) 1));
        assertThrows(IllegalArgumentException.class, () -> new UserCardAssignment(5, 0, (short) 1));
        assertThrows(IllegalArgumentException.class, () -> new UserCardAssignment(5, 8, (short) 5));
        new UserCardAssignment(5, 8, (short) 4);
    }
}
