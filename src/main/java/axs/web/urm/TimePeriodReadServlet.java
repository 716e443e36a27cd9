/*
 * Answers GET requests for time periods in one of two modes: a single record looked up by id, or a
 * filtered, sorted and paginated list. Filter and sort are parsed from the request through Stores,
 * and either way the reply is a JSON envelope with records, total and success.
 */
package axs.web.urm;

import axs.web.Parameters;
import axs.web.extjs.BasicFilter;
import axs.web.extjs.BasicSort;
import axs.web.extjs.Stores;
import axs.web.jackson.Jackson;
import axs.web.urm.json.TimePeriodJsonDao;
import axs.web.urm.json.TimePeriodJsonFilter;
import axs.wsm.data.query.ColumnOrder;
import axs.wsm.data.query.TimePeriodFilter;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Reads time period structure(s) (bean TIME_PERIOD);
 * 
 */
public final class TimePeriodReadServlet extends HttpServlet {
	/**
	 * Servlet version tracking
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Maps filter property names to the types they are parsed into.
	 */
	private final ImmutableMap<String, Class<?>> filterParams =
		Stores.parameterMap(
			"id", Integer.class,
			"criteria", TimePeriodJsonFilter.class);
	
	/**
	 * Maps client sort property names to column orders; only these three names have an entry here.
	 */
	private final ImmutableMap<String, ColumnOrder> sortRemap =
		ImmutableMap.of(
			"companyName", TimePeriodFilter.ORDER_COMPANY,
			"siteName", TimePeriodFilter.ORDER_SITE,
			"layerName", TimePeriodFilter.ORDER_LAYER);
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, IOException {
		final BasicFilter params = Stores.parseFilter(req, filterParams);
		final ImmutableList<BasicSort> sort = Stores.parseSort(req);
		
		// id could be there as regular parameter or in filter
		int id = Parameters.getInt(req, "id", 0);
		// Zero means absent, so a plain id parameter wins and the filter's id is tried only when
		// the parameter is missing or 0; e.g. ?id=7 reads record 7 whatever the filter holds.
		if (id == 0) {
			id = params.getInt("id", 0);
		}
		
		// do the work
		final ObjectNode dst = Jackson.newMapper().getNodeFactory().objectNode();
		if (id != 0) {
			final ObjectNode tpj = dst.putArray("records").addObject();
			TimePeriodJsonDao.byId(id).read(tpj);
			dst.put("total", 1);
		}
		else {
			final ArrayNode records = dst.putArray("records");
			
			final TimePeriodJsonFilter jf = params.get(
				"criteria", TimePeriodJsonFilter.class, new TimePeriodJsonFilter());
			final TimePeriodFilter axsFilter = jf.toAxsFilter();
			
			// Only the first sort entry is applied; any further sort keys are ignored.
			if (!sort.isEmpty()) {
				axsFilter.setColumnOrder(sort.get(0).toColumnOrder(sortRemap));
			}
			Stores.applyPagination(axsFilter, req);
			
			// The records array already sits in dst, so readAll fills it in place and its return
			// value becomes total.
			dst.put("total", TimePeriodJsonDao.byFilter(axsFilter).readAll(records));
		}
		dst.put("success", true);
		
		resp.setStatus(HttpServletResponse.SC_OK);
		Jackson.writeJsonTree(resp, dst);
	}
}
