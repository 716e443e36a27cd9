package axs.web.urm.json;

import axs.web.CachedDescriptors;
import axs.web.jackson.JsonDao;
import axs.wsm.beans.TimePeriodBean;
import axs.wsm.data.query.TimePeriodFilter;
import axs.wsm.descriptor.Descriptor;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * JSON DAO for {@link TimePeriodBean}.
 */
public abstract class TimePeriodJsonDao extends JsonDaoSupport {

    /**
     * These caches resolve company, site and layer names for beans read in one request; the number
     * is the bean type read.
     */
    private final CachedDescriptors<Descriptor> companies = new CachedDescriptors<>((short) 11);
    private final CachedDescriptors<Descriptor> sites = new CachedDescriptors<>((short) 13);
    private final CachedDescriptors<Descriptor> layers = new CachedDescriptors<>((short) 17);

    // === START: INITIALIZATION

    private TimePeriodJsonDao() {
    }

    /**
     * Reader for one or multiple beans retrieved using a {@link TimePeriodFilter}.
     *
     * @param filter bean filter
     * @return multi bean reader instance
     */
    public static MultiBeanReader byFilter(TimePeriodFilter filter) {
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

    protected final void beanToJson(ObjectNode target, TimePeriodBean bean) throws RemoteException {
        target.put("id", bean.getId());
        target.put("name", bean.getName());
        target.put("description", bean.getDescription());
        // Start and end times go through the JsonDao short time form, and updateFromJson reads
        // them back through the matching getter.
        JsonDao.putShortTime(target, "startTime", bean.getStartTime());
        JsonDao.putShortTime(target, "endTime", bean.getEndTime());
        target.put("companyId", bean.getCompany());
        target.put("siteId", bean.getSite());
        target.put("layerId", bean.getLayer());

        // Add names for display in client
        target.put("companyName", companies.getCompanyAndDescName(bean.getCompany()));
        target.put("siteName", sites.getName(bean.getSite()));
        target.put("layerName", layers.getName(bean.getLayer()));
    }

    /**
     * Keys missing from the source keep the bean's current values, so partial updates are
     * possible.
     */
    protected final void updateFromJson(ObjectNode source, TimePeriodBean bean) throws RemoteException {
        bean.setName(JsonDao.getText(source, "name", bean.getName()));
        bean.setDescription(JsonDao.getText(source, "description", bean.getDescription()));
        bean.setStartTime(JsonDao.getShortTime(source, "startTime", bean.getStartTime()));
        bean.setEndTime(JsonDao.getShortTime(source, "endTime", bean.getEndTime()));
        bean.setCompany(JsonDao.getInt(source,"companyId", bean.getCompany()));
        bean.setSite(JsonDao.getInt(source, "siteId", bean.getSite()));
        bean.setLayer(JsonDao.getInt(source, "layerId", bean.getLayer()));
    }

    // === END: BEAN TO JSON

    // === START: ID JOIN & LOAD

    protected final void join(TimePeriodBean bean) {
        companies.add(bean.getCompany());
        sites.add(bean.getSite());
        layers.add(bean.getLayer());
    }

    protected final void readJoinedData() throws RemoteException {
        companies.load(clientManager);
        sites.load(clientManager);
        layers.load(clientManager);
    }

    // === END: ID JOIN & LOAD

    // === START: MULTI BEAN READER

    public static final class MultiBeanReader extends TimePeriodJsonDao {

        private final TimePeriodFilter filter;

        private Collection<TimePeriodBean> beans;

        // === START: INITIALIZATION

        private MultiBeanReader(TimePeriodFilter filter) {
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
            for (TimePeriodBean bean : beans) {
                beanToJson(target.addObject(), bean);
            }
            // Returns the query total, not the number of entries added to the target.
            return getTotal(filter, beans);
        }

        private void readBeans() throws RemoteException {
            beans = clientManager.readBean((short) 44, filter);
            for (TimePeriodBean bean : beans) {
                join(bean);
            }
            readJoinedData();
        }
    }

    // === END: MULTI BEAN READER

    // === START: SINGLE BEAN READER

    public static final class SingleBeanReader extends TimePeriodJsonDao {

        private final int id;

        private TimePeriodBean bean;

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
            bean = (TimePeriodBean) clientManager.readBean(id, (short) 44);
            join(bean);
            readJoinedData();
        }
    }

    // === END: SINGLE BEAN READER

    // === START: SINGLE BEAN WRITER

    public static final class SingleBeanWriter extends TimePeriodJsonDao {

        private final ObjectNode source;
        private final ObjectNode destination;

        private TimePeriodBean bean;
        private int id;

        // === START: INITIALIZATION

        private SingleBeanWriter(ObjectNode source, ObjectNode destination) {
            this.source = source;
            this.destination = destination;
        }

        // === END: INITIALIZATION

        /**
         * Creates a time period.
         *
         * @throws RemoteException server error
         */
        public void create() throws RemoteException {
            bean = new TimePeriodBean();
            writeAndRead();
        }

        /**
         * Updates a time period.
         *
         * @throws RemoteException server error
         */
        public void update() throws RemoteException {
            // A missing id reads as 0 before the bean is read.
            id = JsonDao.getInt(source, "id", 0);
            readBean();
            writeAndRead();
        }

        /**
         * The bean is re-read after writing so the response reflects the stored state and new id.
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
            bean = (TimePeriodBean) clientManager.readBean(id, (short) 44);
        }

        private void writeBean() throws RemoteException {
            clientManager.writeBean(bean);
            // The id from the write is used by the following read-back.
            id = bean.getId();
        }
    }

    // === END: SINGLE BEAN WRITER

    // === START: SINGLE BEAN ERASER

    public static final class SingleBeanEraser extends TimePeriodJsonDao {

        private final ObjectNode source;

        private int id;

        // === START: INITIALIZATION

        private SingleBeanEraser(ObjectNode source) {
            this.source = source;
        }

        // === END: INITIALIZATION

        /**
         * Deletes a time period.
         *
         * @throws RemoteException server error
         */
        public void delete() throws RemoteException {
            // A missing id becomes 0 and is passed to the delete unchanged.
            id = JsonDao.getInt(source, "id", 0);
            clientManager.deleteBean(id, (short) 44);
        }
    }

    // === END: SINGLE BEAN ERASER
}
