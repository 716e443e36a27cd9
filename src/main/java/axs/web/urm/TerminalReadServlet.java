/*
 * Lists terminals through the DAO as a store response; no id, filter, sort or paging parameters
 * are read from the request.
 */
package axs.web.urm;

import axs.web.jackson.Jackson;
import axs.web.urm.json.TerminalJsonDao;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class TerminalReadServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    protected void doGet(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        ObjectNode jd = Jackson.newMapper().getNodeFactory().objectNode();
        ArrayNode records = jd.putArray("records");
        // readAll fills records and its return value becomes total; success is added only after
        // that call returns.
        jd.put("total", TerminalJsonDao.get().readAll(records));
        jd.put("success", true);

        response.setStatus(HttpServletResponse.SC_OK);
        Jackson.writeJsonTree(response, jd);
    }
}
