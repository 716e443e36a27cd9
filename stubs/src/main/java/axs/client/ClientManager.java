package axs.client;

import axs.wsm.beans.AuthorizationBean;
import axs.wsm.beans.CardBean;
import axs.wsm.beans.CompanyBean;
import axs.wsm.beans.PathControlBean;
import axs.wsm.beans.SiteBean;
import axs.wsm.beans.SystemUserBean;
import axs.wsm.beans.TerminalBean;
import axs.wsm.beans.TimeModelBean;
import axs.wsm.beans.TimePeriodBean;
import axs.wsm.beans.UserAttributeCfgBean;
import axs.wsm.data.DataException;
import axs.wsm.data.query.ColumnOrder;
import axs.wsm.data.query.Filter;
import axs.wsm.descriptor.CardFormatDescriptor;
import axs.wsm.descriptor.Descriptor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the platform's client of the access-control server. That server commands door
 * hardware and is not rebuilt: this one keeps the beans in memory by type and id, and hands them
 * out and takes them in as copies, as a remote server does.
 *
 * It starts from a JSON file: an object whose keys are bean types and whose values are arrays of
 * beans in their JSON form; types without a bean class hold plain descriptors.
 */
public class ClientManager {
    /** The error code of a read or delete of an id that is not there. */
    public static final int NO_SUCH_BEAN = 1;

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final short CARD = 47;
    private static final short PATH_CONTROL = 219;
    private static final Map<Short, Class<? extends Descriptor>> BEAN_CLASSES =
        ImmutableMap.<Short, Class<? extends Descriptor>>builder()
            .put((short) 1, SystemUserBean.class)
            .put((short) 2, SystemUserBean.class)
            .put((short) 3, SystemUserBean.class)
            .put((short) 4, SystemUserBean.class)
            .put((short) 11, CompanyBean.class)
            .put((short) 13, SiteBean.class)
            .put((short) 14, CardFormatDescriptor.class)
            .put((short) 16, TerminalBean.class)
            .put((short) 39, AuthorizationBean.class)
            .put((short) 41, UserAttributeCfgBean.class)
            .put((short) 42, UserAttributeCfgBean.class)
            .put((short) 43, TimeModelBean.class)
            .put((short) 44, TimePeriodBean.class)
            .put(CARD, CardBean.class)
            .put(PATH_CONTROL, PathControlBean.class)
            .build();
    /** Numbers by value, anything else by its text. */
    private static final Comparator<JsonNode> VALUE_ORDER = (a, b) ->
        a.isNumber() && b.isNumber() ? Double.compare(a.asDouble(), b.asDouble())
            : a.asText().compareToIgnoreCase(b.asText());

    private final Map<Short, TreeMap<Integer, Descriptor>> beans = new HashMap<>();

    /**
     * @param dataFile the JSON file to start from, null to start empty
     */
    public ClientManager(String dataFile) {
        if (dataFile == null) {
            return;
        }
        try {
            JsonNode data = MAPPER.readTree(new File(dataFile));
            for (Iterator<Map.Entry<String, JsonNode>> it = data.fields(); it.hasNext();) {
                Map.Entry<String, JsonNode> entry = it.next();
                short type = Short.parseShort(entry.getKey());
                Class<? extends Descriptor> beanClass =
                    BEAN_CLASSES.getOrDefault(type, Descriptor.class);
                for (JsonNode node : entry.getValue()) {
                    Descriptor bean = MAPPER.treeToValue(node, beanClass);
                    if (bean instanceof SystemUserBean) {
                        ((SystemUserBean) bean).setUserType(type);
                    } else if (bean instanceof UserAttributeCfgBean) {
                        ((UserAttributeCfgBean) bean).setType(type);
                    }
                    store(type, bean);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized Descriptor readBean(int id, short type) throws DataException {
        Descriptor bean = table(type).get(id);
        if (bean == null) {
            throw new DataException(NO_SUCH_BEAN);
        }
        return copy(bean);
    }

    /**
     * The beans of the type that meet the filter, ordered and cut to its page; the count alone
     * for a counting filter; all of them for none.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> Collection<T> readBean(short type, Filter filter) {
        List<Object> selected = new ArrayList<>();
        for (Object bean : select(type, filter)) {
            selected.add(bean instanceof Descriptor ? copy(bean) : bean);
        }
        return (Collection<T>) selected;
    }

    /**
     * As {@link #readBean(short, Filter)}, as descriptors: id, name and description.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Descriptor> Collection<T> readDescriptor(short type,
            Filter filter) {
        List<Object> selected = new ArrayList<>();
        for (Object bean : select(type, filter)) {
            if (bean instanceof Descriptor) {
                Descriptor descriptor =
                    type == 14 ? new CardFormatDescriptor() : new Descriptor();
                descriptor.setId(((Descriptor) bean).getId());
                descriptor.setName(((Descriptor) bean).getName());
                descriptor.setDescription(((Descriptor) bean).getDescription());
                bean = descriptor;
            }
            selected.add(bean);
        }
        return (Collection<T>) (Collection<?>) selected;
    }

    /**
     * Stores the bean; a new bean (id 0) gets the next id of its type.
     */
    public synchronized void writeBean(Descriptor bean) {
        Descriptor stored = copy(bean);
        store(typeOf(bean), stored);
        bean.setId(stored.getId());
    }

    public synchronized void deleteBean(int id, short type) throws DataException {
        if (table(type).remove(id) == null) {
            throw new DataException(NO_SUCH_BEAN);
        }
    }

    /**
     * A path control reset: the card goes back to the first step of the path control that holds
     * it. A card on no path gives a FALSE result, an unknown card an error.
     */
    public synchronized CommandResult beanCommand(PathControlOperationCommand command) {
        int cardId = command.getCardId();
        if (!command.isReset() || !table(CARD).containsKey(cardId)) {
            return new CommandResult("not a reset of a known card: " + cardId, null, null);
        }
        for (Descriptor bean : table(PATH_CONTROL).values()) {
            PathControlBean path = (PathControlBean) bean;
            if (path.getCards().containsKey(cardId)) {
                path.getCards().put(cardId, 1);
                return new CommandResult(null, Boolean.TRUE, ImmutableMap.<String, Object>of(
                    "pathId", path.getId(),
                    "stepName", path.getSteps()[0],
                    "step", 1,
                    "stepCount", path.getSteps().length));
            }
        }
        return new CommandResult(null, Boolean.FALSE, Collections.<String, Object>emptyMap());
    }

    private void store(short type, Descriptor bean) {
        TreeMap<Integer, Descriptor> table = table(type);
        if (bean.getId() == 0) {
            bean.setId(table.isEmpty() ? 1 : table.lastKey() + 1);
        }
        table.put(bean.getId(), bean);
    }

    private TreeMap<Integer, Descriptor> table(short type) {
        return beans.computeIfAbsent(type, t -> new TreeMap<>());
    }

    private static short typeOf(Descriptor bean) {
        if (bean instanceof SystemUserBean) {
            return ((SystemUserBean) bean).getUserType();
        }
        if (bean instanceof UserAttributeCfgBean) {
            return ((UserAttributeCfgBean) bean).getType();
        }
        for (Map.Entry<Short, Class<? extends Descriptor>> entry : BEAN_CLASSES.entrySet()) {
            if (entry.getValue() == bean.getClass()) {
                return entry.getKey();
            }
        }
        throw new IllegalArgumentException("no bean type for " + bean.getClass().getName());
    }

    /**
     * The stored beans that meet the filter's criteria, ordered and cut; a counting filter gives
     * a list holding the count.
     */
    private List<?> select(short type, Filter filter) {
        List<Descriptor> selected = new ArrayList<>();
        for (Descriptor bean : table(type).values()) {
            if (filter == null || matches(filter, bean)) {
                selected.add(bean);
            }
        }
        if (filter == null) {
            return selected;
        }
        if (filter.isCounting()) {
            return Collections.singletonList(selected.size());
        }
        ColumnOrder order = filter.getColumnOrder();
        if (order != null) {
            Comparator<Descriptor> byProperty =
                Comparator.comparing(bean -> property(bean, order.getProperty()), VALUE_ORDER);
            selected.sort(order.isAscending() ? byProperty : byProperty.reversed());
        }
        int from = Math.min(filter.getPageStart(), selected.size());
        int to = filter.getPageLimit() < 0
            ? selected.size() : Math.min(selected.size(), from + filter.getPageLimit());
        if (filter.getOrderLimit() > 0) {
            to = Math.min(to, from + filter.getOrderLimit());
        }
        return selected.subList(from, to);
    }

    private static boolean matches(Filter filter, Descriptor bean) {
        return contains(bean.getName(), filter.getNameLike())
            && contains(bean.getDescription(), filter.getDescription())
            && (filter.getSite() == 0 || filter.getSite() == property(bean, "site").asInt())
            && (filter.getCompany() == 0
                || filter.getCompany() == property(bean, "company").asInt())
            && (filter.getUserType() == 0
                || filter.getUserType() == property(bean, "userType").asInt())
            && (filter.getIds() == null || filter.getIds().contains(bean.getId()));
    }

    private static boolean contains(String text, String part) {
        return part == null || part.isEmpty()
            || text != null && text.toLowerCase().contains(part.toLowerCase());
    }

    private static JsonNode property(Descriptor bean, String name) {
        return MAPPER.valueToTree(bean).path(name);
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T bean) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(bean);
            }
            try (ObjectInputStream in =
                    new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
