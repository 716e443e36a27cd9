/*
 * Handles a POST whose JSON object body identifies a time model, hands it to the DAO eraser for
 * deletion and answers with success and an empty records array. This reply carries no total field.
 */
package axs.web.urm;

import axs.web.jackson.Jackson;
import axs.web.urm.json.TimeModelJsonDao;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class TimeModelDeleteServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        ObjectNode input =
            (ObjectNode) Jackson.readJsonObject(request);

        ObjectNode jd = Jackson.newMapper().getNodeFactory().objectNode();
        jd.put("success", true);
        jd.putArray("records");

        // An exception from delete propagates before the reply is written, so success is only
        // reported when delete returns normally.
        TimeModelJsonDao.eraser(input).delete();

        response.setStatus(HttpServletResponse.SC_OK);
        Jackson.writeJsonTree(response, jd);
    }
}
