/*
 * Reads the tag mapping of one user for a GET, taking the user key from an id parameter shaped
 * digits:digits and replying with a single record plus total and success.
 */
package axs.web.urm;

import axs.web.Parameters;
import axs.web.jackson.Jackson;
import axs.web.urm.json.UserTagJsonDao;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Reads user tag mapping for given user (expects "id" parameter in the
 * form "userId:userType");
 * 
 */
public final class UserTagReadServlet extends HttpServlet {
	/**
	 * Servlet version tracking
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Compiled once per servlet, and matches() needs the whole id to fit: "12:3" gives userId 12
	 * and userType 3, while "12:3x" does not match.
	 */
	private final Pattern idPattern = Pattern.compile("(\\d+):(\\d+)");
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, IOException {
		final String id = Parameters.get(req, "id");
		int userId = 0;
		short userType = 0;
		// A missing or non-matching id leaves both values 0 and the read below still runs with
		// that key; digit runs too large for int or short throw NumberFormatException.
		if (id != null) {
			final Matcher m = idPattern.matcher(id);
			if (m.matches()) {
				userId = Integer.parseInt(m.group(1));
				userType = Short.parseShort(m.group(2));
			}
		}
		final ObjectNode dst = Jackson.newMapper().getNodeFactory().objectNode();
		
		// do the work
		final ObjectNode utj = dst.putArray("records").addObject();
		UserTagJsonDao.byUserKey(userId, userType).read(utj);
		dst.put("total", 1);
		dst.put("success", true);
		
		resp.setStatus(HttpServletResponse.SC_OK);
		Jackson.writeJsonTree(resp, dst);
	}
}
