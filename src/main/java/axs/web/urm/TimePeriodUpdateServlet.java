/*
 * Handles a POST whose JSON object body describes a time period, passes it to the
 * TimePeriodJsonDao writer's update, and answers with success and that one record.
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
 * Updates time period structure(s) (bean TIME_PERIOD);
 * 
 */
public final class TimePeriodUpdateServlet extends HttpServlet {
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
		dst.put("total", 1);
		
		// The record object is attached to dst before update runs, so whatever the writer puts
		// into it is what the client receives; total stays fixed at 1.
		final ObjectNode tpj = dst.putArray("records").addObject();
		TimePeriodJsonDao.writer(src, tpj).update();
		
		resp.setStatus(HttpServletResponse.SC_OK);
		Jackson.writeJsonTree(resp, dst);
	}
}
