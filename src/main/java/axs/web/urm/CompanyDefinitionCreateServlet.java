/*
 * Handles a POST whose body is one JSON object describing a company definition, creates it through
 * the DAO writer and answers with a one-record store response. The envelope is built first so the
 * writer can fill the record node in place.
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

public final class CompanyDefinitionCreateServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        // The cast throws ClassCastException when the body is a JSON array or any other non-object
        // value.
        ObjectNode input =
            (ObjectNode) Jackson.readJsonObject(request);

        ObjectNode jd = Jackson.newMapper().getNodeFactory().objectNode();
        jd.put("success", true);
        jd.put("total", 1);
        ObjectNode record =
            jd.putArray("records").addObject();

        // If create throws, the exception leaves the method before the response is written, so no
        // success payload is sent.
        CompanyJsonDao.writer(input, record).create();

        response.setStatus(HttpServletResponse.SC_OK);
        Jackson.writeJsonTree(response, jd);
    }
}
