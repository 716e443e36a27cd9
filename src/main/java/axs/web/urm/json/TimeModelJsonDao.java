package axs.web.urm.json;

import axs.web.CachedDescriptors;
import axs.web.jackson.JsonDao;
import axs.wsm.beans.TimeModelBean;
import axs.wsm.beans.TimeModelDefinition;
import axs.wsm.data.query.TimeModelFilter;
import axs.wsm.descriptor.Descriptor;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * JSON DAO for {@link TimeModelBean}.
 */
public abstract class TimeModelJsonDao extends JsonDaoSupport {

    /**
     * Each cache collects ids through join and resolves them all in one load; the number passed is
     * the bean type it reads from the server.
     */
    private final CachedDescriptors<Descriptor> companies = new CachedDescriptors<>((short) 11);
    private final CachedDescriptors<Descriptor> sites = new CachedDescriptors<>((short) 13);
    private final CachedDescriptors<Descriptor> layers = new CachedDescriptors<>((short) 17);
    /**
     * Period names come from the same bean type that TimePeriodJsonDao reads and writes, so model
     * definitions show the period name next to its id.
     */
    private final CachedDescriptors<Descriptor> periods = new CachedDescriptors<>((short) 44);

    // === START: INITIALIZATION

    private TimeModelJsonDao() {
    }

    /**
     * Reader for one or multiple beans retrieved using a {@link TimeModelFilter}.
     *
     * @param filter bean filter
     * @return multi bean reader instance
     */
    public static MultiBeanReader byFilter(TimeModelFilter filter) {
        // Every reader, writer and eraser is a fresh instance with empty caches, so ids joined for
        // one request never carry over to another.
        return new MultiBeanReader(filter);
    }

    /**
     * Reader for a single bean.
     *
     * @param id bean id
     * @return single bean reader instance
     */
    public static SingleBeanReader byId(int id) {
        return new SingleBeanReader(id);
    }

    /**
     * Insert and update operations.
     *
     * @param source new bean content
     * @param destination output
     * @return single bean writer instance
     */
    public static SingleBeanWriter writer(ObjectNode source, ObjectNode destination) {
        return new SingleBeanWriter(source, destination);
    }

    /**
     * Delete operations.
     *
     * @param source object holding the id of the bean to delete
     * @return single bean eraser instance
     */
    public static SingleBeanEraser eraser(ObjectNode source) {
        return new SingleBeanEraser(source);
    }

    // === END: INITIALIZATION

    // === START: BEAN TO JSON

    protected final void beanToJson(ObjectNode target, TimeModelBean bean) throws RemoteException {
        target.put("id", bean.getId());
        target.put("name", bean.getName());
        target.put("description", bean.getDescription());
        target.put("entryExit", bean.getEntryExit());
        target.put("companyId", bean.getCompany());
        target.put("siteId", bean.getSite());
        target.put("layerId", bean.getLayer());

        // Names come from the caches, so join and readJoinedData must run for this bean before
        // this call.
        target.put("companyName", companies.getCompanyAndDescName(bean.getCompany()));
        target.put("siteName", sites.getName(bean.getSite()));
        target.put("layerName", layers.getName(bean.getLayer()));

        // The definition array is always written, as an empty array when the bean has no models.
        putTimePeriods(target, "definition", bean.getTimeModel());
    }

    /**
     * A field missing from the source keeps the bean's current value, so a partial update only
     * touches the keys it sends.
     */
    protected final void updateFromJson(ObjectNode source, TimeModelBean bean) throws RemoteException {
        bean.setName(JsonDao.getText(source, "name", bean.getName()));
        bean.setDescription(JsonDao.getText(source, "description", bean.getDescription()));
        bean.setEntryExit(JsonDao.getByte(source, "entryExit", bean.getEntryExit()));
        bean.setCompany(JsonDao.getInt(source,"companyId", bean.getCompany()));
        bean.setSite(JsonDao.getInt(source, "siteId", bean.getSite()));
        bean.setLayer(JsonDao.getInt(source, "layerId", bean.getLayer()));
        // A present "definition" array replaces the whole list; the old entries are not merged.
        bean.setTimeModel(getTimeModels(source, "definition", bean.getTimeModel()));
    }

    /**
     * Null entries in the models are skipped, so the output array can be shorter than the input.
     */
    protected final void putTimePeriods(ObjectNode target, String name, TimeModelDefinition[] models) {
        ArrayNode array = target.putArray(name);
        if (models != null) {
            for (TimeModelDefinition def : models) {
                if (def != null) {
                    ObjectNode node = array.addObject();
                    node.put("monday",def.isMonday());
                    node.put("tuesday", def.isTuesday());
                    node.put("wednesday", def.isWednesday());
                    // The getter is spelled isThurday while the JSON key is "thursday"; the key is
                    // what the client sees.
                    node.put("thursday", def.isThurday());
                    node.put("friday", def.isFriday());
                    node.put("saturday", def.isSaturday());
                    node.put("sunday", def.isSunday());
                    node.put("festive", def.isFestive());
                    node.put("special", def.isSpecial());
                    node.put("timePeriodId", def.getTimePeriodId());
                    node.put("name", periods.getName(def.getTimePeriodId()));
                }
            }
        }
    }

    /**
     * Inside each entry a missing flag reads as false and a missing period id as 0, unlike the
     * top-level fields, which keep the bean's value. An array with 2 entries gives exactly 2 new
     * definitions.
     */
    protected final TimeModelDefinition[] getTimeModels(
     ObjectNode source, String name, TimeModelDefinition[] defaultValue
    ) {
        // The cast fails with a ClassCastException if the value is present but not an array, and
        // each element cast fails the same way if it is not an object.
        ArrayNode array = (ArrayNode) source.get(name);
        if (array != null) {
            TimeModelDefinition[] models = new TimeModelDefinition[array.size()];
            for (int i = 0; i < array.size(); i++) {
                ObjectNode node = (ObjectNode) array.get(i);
                models[i] = new TimeModelDefinition();
                models[i].setMonday(JsonDao.getBoolean(node, "monday", false));
                models[i].setTuesday(JsonDao.getBoolean(node, "tuesday", false));
                models[i].setWednesday(JsonDao.getBoolean(node, "wednesday", false));
                models[i].setThurday(JsonDao.getBoolean(node, "thursday", false));
                models[i].setFriday(JsonDao.getBoolean(node, "friday", false));
                models[i].setSaturday(JsonDao.getBoolean(node, "saturday", false));
                models[i].setSunday(JsonDao.getBoolean(node, "sunday", false));
                models[i].setFestive(JsonDao.getBoolean(node, "festive", false));
                models[i].setSpecial(JsonDao.getBoolean(node, "special", false));
                models[i].setTimePeriodId(JsonDao.getInt(node, "timePeriodId", 0));
            }
            return models;
        }
        return defaultValue;
    }

    // === END: BEAN TO JSON

    // === START: ID JOIN & LOAD

    protected final void join(TimeModelBean bean) {
        companies.add(bean.getCompany());
        sites.add(bean.getSite());
        layers.add(bean.getLayer());
        // Like putTimePeriods, a null array or null entries add no period ids.
        if (bean.getTimeModel() != null) {
            for (TimeModelDefinition def : bean.getTimeModel()) {
                if (def != null) {
                    periods.add(def.getTimePeriodId());
                }
            }
        }
    }

    /**
     * Loads every collected id at once, which keeps server calls to one per cache instead of one
     * per bean.
     */
    protected final void readJoinedData() throws RemoteException {
        companies.load(clientManager);
        sites.load(clientManager);
        layers.load(clientManager);
        periods.load(clientManager);
    }

    // === END: ID JOIN & LOAD

    // === START: MULTI BEAN READER

    public static final class MultiBeanReader extends TimeModelJsonDao {

        private final TimeModelFilter filter;

        private Collection<TimeModelBean> beans;

        // === START: INITIALIZATION

        private MultiBeanReader(TimeModelFilter filter) {
            this.filter = filter;
        }

        // === END: INITIALIZATION

        /**
         * Reads all beans and joined data.
         *
         * @param target output array to write to
         * @return query total item count
         * @throws RemoteException server error
         */
        public int readAll(ArrayNode target) throws RemoteException {
            readBeans();
            // Convert beans to JSON
            for (TimeModelBean bean : beans) {
                beanToJson(target.addObject(), bean);
            }
            // The returned total is the query's overall count from getTotal, which can be more
            // than the beans in this page.
            return getTotal(filter, beans);
        }

        private void readBeans() throws RemoteException {
            // The join pass must finish before any beanToJson call, because the names are only
            // available after readJoinedData.
            beans = clientManager.readBean((short) 43, filter);
            for (TimeModelBean bean : beans) {
                join(bean);
            }
            readJoinedData();
        }
    }

    // === END: MULTI BEAN READER

    // === START: SINGLE BEAN READER

    public static final class SingleBeanReader extends TimeModelJsonDao {

        private final int id;

        private TimeModelBean bean;

        // === START: INITIALIZATION

        private SingleBeanReader(int id) {
            this.id = id;
        }

        // === END: INITIALIZATION

        /**
         * Reads a single bean and joined data.
         *
         * @param target output object to write to
         * @throws RemoteException  server error
         */
        public void read(ObjectNode target) throws RemoteException {
            readBean();
            // Convert bean to JSON
            beanToJson(target, bean);
        }

        private void readBean() throws RemoteException {
            bean = (TimeModelBean) clientManager.readBean(id, (short) 43);
            join(bean);
            readJoinedData();
        }
    }

    // === END: SINGLE BEAN READER

    // === START: SINGLE BEAN WRITER

    public static final class SingleBeanWriter extends TimeModelJsonDao {

        private final ObjectNode source;
        private final ObjectNode destination;

        private TimeModelBean bean;
        private int id;

        // === START: INITIALIZATION

        private SingleBeanWriter(ObjectNode source, ObjectNode destination) {
            this.source = source;
            this.destination = destination;
        }

        // === END: INITIALIZATION

        /**
         * Creates a time model.
         *
         * @throws RemoteException server error
         */
        public void create() throws RemoteException {
            bean = new TimeModelBean();
            writeAndRead();
        }

        /**
         * Updates a time model.
         *
         * @throws RemoteException server error
         */
        public void update() throws RemoteException {
            // A missing id reads as 0 and is passed straight to the server read.
            id = JsonDao.getInt(source, "id", 0);
            readBean();
            writeAndRead();
        }

        /**
         * The bean is read back after the write, so the response shows what the server stored,
         * including the id given to a new bean.
         */
        private void writeAndRead() throws RemoteException {
            // Apply changes and write
            updateFromJson(source, bean);
            writeBean();
            // Read joined objects and convert bean to JSON
            readBean();
            join(bean);
            readJoinedData();
            beanToJson(destination, bean);
        }

        private void readBean() throws RemoteException {
            bean = (TimeModelBean) clientManager.readBean(id, (short) 43);
        }

        private void writeBean() throws RemoteException {
            clientManager.writeBean(bean);
            // Keeps the id set by the write so the re-read finds a newly created bean.
            id = bean.getId();
        }
    }

    // === END: SINGLE BEAN WRITER

    // === START: SINGLE BEAN ERASER

    public static final class SingleBeanEraser extends TimeModelJsonDao {

        private final ObjectNode source;

        private int id;

        // === START: INITIALIZATION

        private SingleBeanEraser(ObjectNode source) {
            this.source = source;
        }

        // === END: INITIALIZATION

        /**
         * Deletes a time model.
         *
         * @throws RemoteException server error
         */
        public void delete() throws RemoteException {
            // A missing id reads as 0 and is sent to the server delete as it is.
            id = JsonDao.getInt(source, "id", 0);
            clientManager.deleteBean(id, (short) 43);
        }
    }

    // === END: SINGLE BEAN ERASER
}
