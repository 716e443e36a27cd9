/*
 * Checks reading a user's cards through an id made of the user id and the user type, and resetting
 * a card's path control state. Beans are written directly, and the servlets are then called with
 * the ids the writes set on them.
 */
package axs.web.urm;

import static axs.web.urm.Http.get;
import static axs.web.urm.Http.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import axs.wsm.beans.CardBean;
import axs.wsm.beans.PathControlBean;
import axs.wsm.beans.SystemUserBean;
import axs.wsm.data.DataException;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;

public class UserTagAndPathControlTest {
    /**
     * Writes a user of the given type holding the given card ids, named after its type, and
     * returns the written bean.
     */
    private static SystemUserBean user(short type, int... cards) {
        SystemUserBean user = new SystemUserBean();
        user.setUserType(type);
        user.setUserCards(cards);
        return Http.write(user, "User of type " + type);
    }

    private static int card() {
        return Http.write(new CardBean(), null).getId();
    }

    @Test
    public void readsTheCardsOfAUser() throws Exception {
        SystemUserBean user = user((short) 1, 5, 6);
        ObjectNode record = (ObjectNode) get(new UserTagReadServlet(),
            "id", user.getId() + ":1").at("/records/0");
        assertEquals(user.getId() + ":1", record.get("id").asText());
        assertEquals("User of type 1", record.get("name").asText());
        assertEquals("[5,6]", record.get("userCards").toString());
    }

    @Test
    public void userTagIdGivesUserAndTypeOrKeyZero() throws Exception {
        // A type-1 user is written first, so the read must reach the type-2 user through the part
        // after the colon.
        user((short) 1);
        SystemUserBean external = user((short) 2, 9);
        ObjectNode record = (ObjectNode) get(new UserTagReadServlet(),
            "id", external.getId() + ":2").at("/records/0");
        assertEquals(2, record.get("userType").asInt());
        assertEquals("[9]", record.get("userCards").toString());
        DataException noUser = assertThrows(DataException.class,
            () -> get(new UserTagReadServlet(), "id", external.getId() + "-2"));
        // With a dash in place of the colon, the read must throw DataException with the message
        // "data error 1".
        assertEquals("data error 1", noUser.getMessage());
    }

    @Test
    public void resetsACardToTheFirstStepOfItsPath() throws Exception {
        int card = card();
        PathControlBean path = new PathControlBean();
        path.setSteps(new String[] { "Lobby", "Lift", "Desk" });
        // The card starts at step 3 of 3, so the reset visibly moves it back to step 1, Lobby.
        path.getCards().put(card, 3);
        Http.write(path, "Route");

        ObjectNode reply = post(new PathControlStateReset(), "{'id':" + card + "}");
        assertEquals(true, reply.get("success").asBoolean());
        ObjectNode record = (ObjectNode) reply.at("/records/0");
        assertEquals(path.getId(), record.get("pathId").asInt());
        assertEquals("Route", record.get("pathName").asText());
        assertEquals("Lobby", record.get("stepName").asText());
        assertEquals(1, record.get("step").asInt());
        assertEquals(3, record.get("stepCount").asInt());
    }

    @Test
    public void resetOfNoCardOrACardOnNoPathFails() throws Exception {
        // Id 0 is not a written card, and the second card is written but no path holds it; both
        // replies must report success false.
        assertFalse(post(new PathControlStateReset(), "{'id':0}").get("success").asBoolean());
        assertFalse(post(new PathControlStateReset(), "{'id':" + card() + "}")
            .get("success").asBoolean());
    }
}
