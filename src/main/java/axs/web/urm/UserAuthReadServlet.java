/*
 * Answers a GET with all user auth records, reading no request parameters, as a JSON envelope
 * whose records array is filled by UserAuthJsonDao.all().readAll.
 */
package axs.web.urm;

import axs.web.jackson.Jackson;
import axs.web.urm.json.UserAuthJsonDao;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Reads User Auth structure(s) (bean USER_AUTH);
 * 
 */
public final class UserAuthReadServlet extends HttpServlet {
	/**
	 * Servlet version tracking
	 */
	private static final long serialVersionUID = 1L;
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, IOException {
		final ObjectNode dst = Jackson.newMapper().getNodeFactory().objectNode();
		
		// do the work
		final ArrayNode records = dst.putArray("records");
		// The array is created in dst before readAll fills it, so the filled records go out with
		// the response; readAll's return value is reported as total.
		dst.put("total", UserAuthJsonDao.all().readAll(records));
		dst.put("success", true);
		
		// send the result
		resp.setStatus(HttpServletResponse.SC_OK);
		Jackson.writeJsonTree(resp, dst);
	}
}
