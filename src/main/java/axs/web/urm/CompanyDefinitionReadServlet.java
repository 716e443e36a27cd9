/*
 * Serves the store read for company definitions: one record when an id is given, otherwise a
 * filtered, sorted and paginated list. The id comes from the request parameter, else from the
 * parsed filter, with 0 meaning absent. Both branches fill records and set total before success is
 * added and the tree is sent.
 */
package axs.web.urm;

import axs.web.Parameters;
import axs.web.extjs.BasicFilter;
import axs.web.extjs.BasicSort;
import axs.web.extjs.Stores;
import axs.web.jackson.Jackson;
import axs.web.urm.json.CompanyJsonDao;
import axs.web.urm.json.CompanyJsonFilter;
import axs.wsm.data.query.ColumnOrder;
import axs.wsm.data.query.CompanyFilter;
import axs.wsm.data.query.VisitableUserFilter;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class CompanyDefinitionReadServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    protected void doGet(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        // filterParams tells the parser which filter properties to expect and the type each is
        // read as.
        BasicFilter filter = Stores.parseFilter(request, filterParams);
        ImmutableList<BasicSort> sort = Stores.parseSort(request);

        int id = Parameters.getInt(request, "id", 0);
        // Example: no id parameter but a filter entry id=12 reads record 12; with neither, id
        // stays 0 and the list branch runs.
        if (0 == id) id = filter.getInt("id", 0);

        ObjectNode jd = Jackson.newMapper().getNodeFactory().objectNode();
        if (0 != id) {
            ObjectNode record =
                jd.putArray("records").addObject();
            CompanyJsonDao.byId(id).read(record);
            jd.put("total", 1);
        } else {
            ArrayNode records = jd.putArray("records");
            // A missing criteria entry falls back to a new CompanyJsonFilter, so the list branch
            // still runs without criteria.
            CompanyJsonFilter criteria =
                filter.get(
                    "criteria", CompanyJsonFilter.class,
                    new CompanyJsonFilter());
            CompanyFilter axsFilter = criteria.toAxsFilter();
            // Only the first sort entry is used; any further entries are ignored.
            if (!sort.isEmpty()) {
                axsFilter.setColumnOrder(
                    sort.get(0).toColumnOrder(sortRemap));
            }
            // Pagination is applied after the column order, to the same filter object the DAO
            // reads with.
            Stores.applyPagination(axsFilter, request);
            // total is taken from readAll's return value rather than counted from records here.
            jd.put("total",
                CompanyJsonDao.byFilter(axsFilter).readAll(records));
        }

        jd.put("success", true);

        response.setStatus(HttpServletResponse.SC_OK);
        Jackson.writeJsonTree(response, jd);
    }

    /**
     * Set at construction, so both maps exist before any doGet call even though declared below it.
     */
    private final ImmutableMap<String, Class<?>> filterParams =
        Stores.parameterMap(
            "id", Integer.class,
            "criteria", CompanyJsonFilter.class);
    /**
     * Maps the client's companyName sort property to a column order; the constant is taken from
     * VisitableUserFilter, not CompanyFilter.
     */
    private final ImmutableMap<String, ColumnOrder> sortRemap =
        ImmutableMap.of(
            "companyName", VisitableUserFilter.ORDER_COMPANY);
}
