package axs.wsm.data.query;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the platform's filter by ids.
 */
public class IdFilter extends Filter {
    @Override
    public void setIds(Collection<Integer> ids) {
        super.setIds(new ArrayList<>(ids));
    }

    public void setOrderById(boolean orderById) {
        setColumnOrder(orderById ? new ColumnOrder("id", true) : null);
    }
}
