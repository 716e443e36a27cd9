/*
 * Serves the store read for authorizations: one record when an id is given, otherwise a filtered,
 * sorted and paginated list. The id is taken from the request parameter, else from the parsed
 * filter, and 0 means absent. Both branches fill records and set total, then success is added and
 * the tree is sent.
 */
package axs.web.urm;

import axs.web.Parameters;
import axs.web.extjs.BasicFilter;
import axs.web.extjs.BasicSort;
import axs.web.extjs.Stores;
import axs.web.jackson.Jackson;
import axs.web.urm.json.AuthJsonDao;
import axs.web.urm.json.AuthJsonFilter;
import axs.wsm.data.query.AuthFilter;
import axs.wsm.data.query.ColumnOrder;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class AuthorizationReadServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    protected void doGet(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        // filterParams tells the parser which filter properties to expect and the type each one is
        // read as.
        BasicFilter filter = Stores.parseFilter(request, filterParams);
        ImmutableList<BasicSort> sort = Stores.parseSort(request);

        int id = Parameters.getInt(request, "id", 0);
        // Example: no id parameter but a filter entry id=7 reads record 7; with neither, id stays
        // 0 and the list branch runs.
        if (0 == id) id = filter.getInt("id", 0);

        ObjectNode jd = Jackson.newMapper().getNodeFactory().objectNode();
        if (0 != id) {
            ObjectNode record =
                jd.putArray("records").addObject();
            AuthJsonDao.byId(id).read(record);
            jd.put("total", 1);
        } else {
            ArrayNode records = jd.putArray("records");
            // A missing criteria entry falls back to a new AuthJsonFilter, so the list branch
            // still runs without criteria.
            AuthJsonFilter criteria =
                filter.get(
                    "criteria", AuthJsonFilter.class,
                    new AuthJsonFilter());
            AuthFilter axsFilter = criteria.toAxsFilter();
            // Only the first sort entry is used; any further entries are ignored.
            if (!sort.isEmpty()) {
                axsFilter.setColumnOrder(
                    sort.get(0).toColumnOrder(sortRemap));
            }
            // Pagination is applied after the column order, to the same filter object the DAO then
            // reads with.
            Stores.applyPagination(axsFilter, request);
            // total is taken from readAll's return value rather than counted from records here.
            jd.put("total",
                AuthJsonDao.byFilter(axsFilter).readAll(records));
        }

        jd.put("success", true);

        response.setStatus(HttpServletResponse.SC_OK);
        Jackson.writeJsonTree(response, jd);
    }

    /**
     * Instance fields are set when the servlet is constructed, so both maps exist before any doGet
     * call even though they are declared below it.
     */
    private final ImmutableMap<String, Class<?>> filterParams =
        Stores.parameterMap(
            "id", Integer.class,
            "criteria", AuthJsonFilter.class);
    /**
     * Maps a client sort property to a server column order; siteName is the only name remapped
     * here.
     */
    private final ImmutableMap<String, ColumnOrder> sortRemap =
        ImmutableMap.of(
            "siteName", AuthFilter.ORDER_SITE);
}
