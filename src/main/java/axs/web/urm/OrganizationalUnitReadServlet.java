/*
 * Base read servlet for organizational units: a subclass supplies the query filter, and doGet
 * pages it, reads descriptors of the bean type given to the constructor, works out the total and
 * merges client-supplied dummy entries. When the total cannot be deduced from the first read, the
 * filter is switched to counting and read a second time.
 */
package axs.web.urm;

import axs.client.ClientManager;
import axs.web.ObjectName;
import axs.web.extjs.Stores;
import axs.web.jackson.Jackson;
import axs.web.shiro.AxsSubject;
import axs.wsm.data.query.Filter;
import axs.wsm.data.query.OrderClause;

import com.google.common.base.Objects;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class OrganizationalUnitReadServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    protected OrganizationalUnitReadServlet(short beanType) {
        this.beanType = beanType;
    }

    protected void doGet(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        ClientManager manager = AxsSubject.getClientManager();

        // When the reader returns null, the empty array is used, so dummies.length is 0 in every
        // call below.
        Object[] dummies = Objects.firstNonNull(
            Jackson.readJsonArrayParameter(request,
                "dummies", ObjectName.class, ObjectName.JSON_ARRAY_TYPE),
            ObjectName.EMPTY_ARRAY);

        Filter rawFilter = getAxsFilter(request);
        // The dummy count goes to pagination here and to both total calculations below.
        Stores.applyPagination(rawFilter, request, dummies.length);
        Collection<?> items =
            manager.readDescriptor(beanType, rawFilter);

        // The filter is switched to counting mode when the total cannot be
        // deduced; the returned clause keeps the original ordering.
        OrderClause clause = rawFilter;
        int total = Stores.deduceTotal(rawFilter, items, dummies.length);
        // A negative total means deduceTotal could not work it out; the second readDescriptor call
        // reuses rawFilter after switchToCounting has changed it.
        if (0 > total) {
            clause = Stores.switchToCounting(rawFilter);
            total = Stores.getCount(
                manager.readDescriptor(beanType, rawFilter), dummies.length);
        }

        // Dummies are merged using clause, which holds the saved ordering rather than the
        // counting-mode filter.
        items = Stores.addDummies(clause, items, dummies);

        response.setStatus(HttpServletResponse.SC_OK);
        Jackson.writeJson(response, Jackson.mapOf(
            "records", items,
            "success", Boolean.TRUE,
            "total", total));
    }

    /**
     * Called once per request, before pagination is applied to the filter it returns.
     */
    protected abstract Filter getAxsFilter(HttpServletRequest request)
        throws IOException;

    /**
     * Bean type passed to both readDescriptor calls; fixed per subclass through the constructor.
     */
    private final short beanType;
}
