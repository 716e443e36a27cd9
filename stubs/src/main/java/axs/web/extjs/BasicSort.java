package axs.web.extjs;

import axs.wsm.data.query.ColumnOrder;

import java.util.Map;

/**
 * Stand-in for the platform's store sort: a property and a direction.
 */
public class BasicSort {
    public String property;
    public String direction;

    /**
     * The remapped order for a remapped property, else an order on the property of that name; in
     * the sort's direction either way.
     */
    public ColumnOrder toColumnOrder(Map<String, ColumnOrder> remap) {
        ColumnOrder remapped = remap.get(property);
        return new ColumnOrder(remapped != null ? remapped.getProperty() : property,
            !"DESC".equalsIgnoreCase(direction));
    }
}
