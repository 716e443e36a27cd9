/*
 * Calls servlets through their service method with mock requests, returning each reply parsed as a
 * JSON object, and seeds beans directly on the server. The write helper sets a name and writes the
 * bean, and the site and level helpers build on it to give tests quick sites and levels.
 */
package axs.web.urm;

import axs.client.ClientManager;
import axs.web.shiro.AxsSubject;
import axs.wsm.beans.AuthorizationBean;
import axs.wsm.beans.AuthorizationLevelItem;
import axs.wsm.beans.SiteBean;
import axs.wsm.descriptor.Descriptor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServlet;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Calls the servlets as the container does, against the stand-in server, which the tests seed.
 * The server starts with a layer (7) and an action (8), which have no bean class to write.
 */
final class Http {
    static {
        // Static initializers run in textual order, so this property is set before the SERVER
        // field below is initialized.
        System.setProperty("axs.server.data", "src/test/resources/seed.json");
    }
    /**
     * Obtained the same way JsonDaoSupport obtains its clientManager.
     */
    static final ClientManager SERVER = AxsSubject.getClientManager();

    private Http() {
    }

    /** GET with parameters given as name, value, ...; JSON values may use single quotes. */
    static ObjectNode get(HttpServlet servlet, String... params) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/");
        for (int i = 0; i < params.length; i += 2) {
            // Parameters come in name and value pairs; an odd count indexes past the end of the
            // array.
            request.addParameter(params[i], json(params[i + 1]));
        }
        return call(servlet, request);
    }

    static ObjectNode post(HttpServlet servlet, String body) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/");
        request.setContent(json(body).getBytes(StandardCharsets.UTF_8));
        return call(servlet, request);
    }

    private static ObjectNode call(HttpServlet servlet, MockHttpServletRequest request)
            throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // HttpServlet.service dispatches to doGet or doPost according to the request method.
        servlet.service(request, response);
        // The reply must parse as a JSON object, or the cast fails.
        return (ObjectNode) new ObjectMapper().readTree(response.getContentAsString());
    }

    static String json(String text) {
        // Every single quote becomes a double quote, so an apostrophe inside a text value is
        // changed as well.
        return text.replace('\'', '"');
    }

    /**
     * Returns the same instance, from which tests read the id after the write.
     */
    static <T extends Descriptor> T write(T bean, String name) {
        bean.setName(name);
        SERVER.writeBean(bean);
        return bean;
    }

    static int site(String name) {
        return write(new SiteBean(), name).getId();
    }

    /**
     * With no terminals given, the single item gets an empty terminal array.
     */
    static AuthorizationBean level(String name, String description, int site, int... terminals) {
        AuthorizationBean bean = new AuthorizationBean();
        bean.setDescription(description);
        bean.setSite(site);
        AuthorizationLevelItem item = new AuthorizationLevelItem();
        item.setTerminalIds(terminals);
        bean.setDefinition(new AuthorizationLevelItem[] { item });
        return write(bean, name);
    }
}
