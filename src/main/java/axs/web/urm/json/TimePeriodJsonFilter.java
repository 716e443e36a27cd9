/*
 * Makes a new TimePeriodFilter on each toAxsFilter call with only its bean type set, to 44, the
 * type TimePeriodJsonDao reads.
 */
package axs.web.urm.json;

import axs.wsm.data.query.TimePeriodFilter;

/**
 * JSON filter for {@link TimePeriodJsonDao}.
 */
public final class TimePeriodJsonFilter {

    public TimePeriodJsonFilter() {}

    public TimePeriodFilter toAxsFilter() {
        TimePeriodFilter filter = new TimePeriodFilter();
        filter.setBeanType((short) 44);
        return filter;
    }
}
