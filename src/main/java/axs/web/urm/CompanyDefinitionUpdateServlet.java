/*
 * Handles a POST whose body is one JSON object for an existing company definition, updates it
 * through the DAO writer and answers with a one-record store response. The writer gets the record
 * node that is sent back.
 */
package axs.web.urm;

import axs.web.jackson.Jackson;
import axs.web.urm.json.CompanyJsonDao;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class CompanyDefinitionUpdateServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        // The cast throws ClassCastException when the body is not a JSON object.
        ObjectNode input =
            (ObjectNode) Jackson.readJsonObject(request);

        ObjectNode jd = Jackson.newMapper().getNodeFactory().objectNode();
        jd.put("success", true);
        jd.put("total", 1);
        ObjectNode record =
            jd.putArray("records").addObject();

        // Same writer call as in the create servlet; only the final call differs, update instead
        // of create.
        CompanyJsonDao.writer(input, record).update();

        response.setStatus(HttpServletResponse.SC_OK);
        Jackson.writeJsonTree(response, jd);
    }
}
