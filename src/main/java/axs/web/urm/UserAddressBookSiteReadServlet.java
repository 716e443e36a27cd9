/*
 * Answers a GET with every user address book site record from UserAddressBookSiteJsonDao.all(),
 * wrapped in a JSON envelope of records, total and success; no request parameter is read, so no
 * filter or paging applies.
 */
package axs.web.urm;

import axs.web.jackson.Jackson;
import axs.web.urm.json.UserAddressBookSiteJsonDao;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Reads User Address Book Site structure(s) (bean USER_ADDRESSBOOK_SITE);
 * 
 */
public final class UserAddressBookSiteReadServlet extends HttpServlet {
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
		// readAll fills the array already placed in dst, and the int it returns becomes total.
		dst.put("total", UserAddressBookSiteJsonDao.all().readAll(records));
		dst.put("success", true);
		
		// send the result
		resp.setStatus(HttpServletResponse.SC_OK);
		Jackson.writeJsonTree(resp, dst);
	}
}
