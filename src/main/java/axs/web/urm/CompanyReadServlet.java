/*
 * Supplies the filter for the shared organizational-unit read, passing 11 as the bean type:
 * companies of one external company ordered by name ascending when extCompanyId is set, otherwise
 * a plain NameOrderedFilter.
 */
package axs.web.urm;

import axs.web.extjs.Stores;
import axs.wsm.data.query.CompanyFilter;
import axs.wsm.data.query.Filter;
import axs.wsm.data.query.NameOrderedFilter;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

public final class CompanyReadServlet
        extends OrganizationalUnitReadServlet {
    private static final long serialVersionUID = 1L;

    public CompanyReadServlet() {
        super((short) 11);
    }

    @Override
    protected final Filter getAxsFilter(HttpServletRequest request)
            throws IOException {

        // 0 is treated as absent: extCompanyId=4 takes the CompanyFilter branch, while 0 falls
        // through to the name-ordered filter.
        int extCompanyId = Stores.findFilter(
            request, "extCompanyId", Integer.class, 0);
        if (0 != extCompanyId) {
            CompanyFilter filter = new CompanyFilter();
            filter.setExternalCompany(extCompanyId);
            filter.setOrderByNameAsc();
            return filter;
        }

        return new NameOrderedFilter();
    }
}
