/*
 * Resets the path-control state of one target through a bean command and reports the resulting
 * path and step. The target id comes from the JSON body; an id of 0 or a failed command yields a
 * failure payload with no records. On success the single record holds the card id, the path id,
 * the path's name when a path id is present, and the step fields from the command result.
 */
package axs.web.urm;

import axs.client.ClientManager;
import axs.client.CommandResult;
import axs.client.PathControlOperationCommand;
import axs.web.jackson.Jackson;
import axs.web.shiro.AxsSubject;
import axs.wsm.beans.PathControlBean;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class PathControlStateReset extends HttpServlet {
    private static final long serialVersionUID = 1L;

    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        ClientManager manager = AxsSubject.getClientManager();

        ObjectNode params =
            (ObjectNode) Jackson.readJsonObject(request);
        // ObjectNode.get returns null for a missing id, so intValue throws NullPointerException; a
        // non-numeric id node gives 0 from intValue and takes the failure branch.
        int target = params.get("id").intValue();

        if (0 == target) {
            Jackson.writeJson(response, Jackson.mapOf(
                "records", new Object[0],
                "success", Boolean.FALSE,
                "total", 0));
            return;
        }

        PathControlOperationCommand command =
            new PathControlOperationCommand(target);
        command.setReset(true);
        CommandResult result =
            manager.beanCommand(command);

        // The command counts as failed when it reports an error or its result equals
        // Boolean.FALSE; a null or any other result counts as success.
        if (result.hasError()
                || Boolean.FALSE.equals(result.getResult())) {
            Jackson.writeJson(response, Jackson.mapOf(
                "records", new Object[0],
                "success", Boolean.FALSE,
                "total", 0));
            return;
        }

        ObjectNode jd = Jackson.newMapper().getNodeFactory().objectNode();
        jd.put("success", true);
        jd.put("total", 1);
        ObjectNode data = jd.putArray("records").addObject();
        data.put("cardId", target);
        // pathId may be null; put then stores a JSON null and the name lookup below is skipped.
        Integer pathId = (Integer) result.getResult("pathId");
        data.put("pathId", pathId);
        if (null != pathId) {
            // The bean read with type 219 is cast to PathControlBean, so any other bean class
            // throws ClassCastException.
            data.put("pathName",
                ((PathControlBean) manager.readBean(pathId, (short) 219)).getName());
        }
        // Each step value is cast to String or Integer; a value of another type throws
        // ClassCastException.
        data.put("stepName", (String) result.getResult("stepName"));
        data.put("step", (Integer) result.getResult("step"));
        data.put("stepCount", (Integer) result.getResult("stepCount"));

        response.setStatus(HttpServletResponse.SC_OK);
        Jackson.writeJsonTree(response, jd);
    }
}
