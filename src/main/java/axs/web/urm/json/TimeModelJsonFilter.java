/*
 * Makes a new TimeModelFilter on each toAxsFilter call with only its bean type set, to 43, the
 * type TimeModelJsonDao reads.
 */
package axs.web.urm.json;

import axs.wsm.data.query.TimeModelFilter;

/**
 * JSON filter for {@link TimeModelJsonDao}.
 */
public final class TimeModelJsonFilter {

    public TimeModelJsonFilter() {}

    public TimeModelFilter toAxsFilter() {
        TimeModelFilter filter = new TimeModelFilter();
        filter.setBeanType((short) 43);
        return filter;
    }
}
