/*
 * Handles a POST whose JSON object body describes a time period, hands it to the TimePeriodJsonDao
 * writer to create it, and answers with a success envelope holding that one record.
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
 * Creates time period structure(s) (bean TIME_PERIOD);
 * 
 */
public final class TimePeriodCreateServlet extends HttpServlet {
	/**
	 * Servlet version tracking
	 */
	private static final long serialVersionUID = 1L;
	
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, IOException {
		// The cast throws ClassCastException when the body parses to anything other than a JSON
		// object.
		final ObjectNode src = (ObjectNode) Jackson.readJsonObject(req);
		
		// do the work
		final ObjectNode dst = Jackson.newMapper().getNodeFactory().objectNode();
		dst.put("success", true);
		dst.put("total", 1);
		
		// The record object sits inside dst before create runs, so whatever the writer fills in is
		// sent back.
		final ObjectNode tpj = dst.putArray("records").addObject();
		TimePeriodJsonDao.writer(src, tpj).create();
		
		resp.setStatus(HttpServletResponse.SC_OK);
		Jackson.writeJsonTree(resp, dst);
	}
}
