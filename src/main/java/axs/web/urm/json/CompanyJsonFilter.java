package axs.web.urm.json;

import axs.wsm.data.query.CompanyFilter;

/**
 * JSON filter for {@link CompanyJsonDao}.
 */
public final class CompanyJsonFilter {

    public CompanyJsonFilter() {}

    /**
     * Each call returns a new filter set to the company bean type.
     */
    public CompanyFilter toAxsFilter() {
        // A fresh filter per call, so counting mode set by getTotal never carries into another
        // query.
        CompanyFilter filter = new CompanyFilter();
        filter.setBeanType((short) 11);
        return filter;
    }
}
