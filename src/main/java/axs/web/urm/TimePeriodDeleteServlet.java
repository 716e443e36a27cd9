/*
 * Handles a POST whose JSON object body identifies a time period, passes it to the
 * TimePeriodJsonDao eraser for deletion, and replies with success and an empty records array.
 */
package axs.web.urm;

import axs.web.jackson.Jackson;
import axs.web.urm.json.TimePeriodJsonDao;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Deletes time period structure(s) (bean TIME_PERIOD);
 * 
 */
public final class TimePeriodDeleteServlet extends HttpServlet {
	/**
	 * Servlet version tracking
	 */
	private static final long serialVersionUID = 1L;
	
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, IOException {
		final ObjectNode src = (ObjectNode) Jackson.readJsonObject(req);
		
		// do the work
		final ObjectNode dst = Jackson.newMapper().getNodeFactory().objectNode();
		dst.put("success", true);
		dst.putArray("records");
		
		// If the eraser throws, the exception leaves doPost before any status or body is written,
		// so success true is never sent.
		TimePeriodJsonDao.eraser(src).delete();
		
		resp.setStatus(HttpServletResponse.SC_OK);
		Jackson.writeJsonTree(resp, dst);
	}
}
