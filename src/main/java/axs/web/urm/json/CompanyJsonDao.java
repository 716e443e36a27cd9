package axs.web.urm.json;

import axs.web.CachedDescriptors;
import axs.web.jackson.JsonDao;
import axs.wsm.beans.CompanyBean;
import axs.wsm.data.query.CompanyFilter;
import axs.wsm.descriptor.Descriptor;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * JSON DAO for {@link CompanyBean}: a company definition and the company it belongs to.
 */
public abstract class CompanyJsonDao extends JsonDaoSupport {

    /**
     * Resolves the names of the companies that the beans belong to.
     */
    private final CachedDescriptors<Descriptor> companies = new CachedDescriptors<>((short) 11);

    // === START: INITIALIZATION

    private CompanyJsonDao() {
    }

    /**
     * Reader for one or multiple beans retrieved using a {@link CompanyFilter}.
     *
     * @param filter bean filter
     * @return multi bean reader instance
     */
    public static MultiBeanReader byFilter(CompanyFilter filter) {
        // Every factory returns a new instance, so the company-name cache starts empty and is
        // never shared between calls. The client manager is taken from the signed-in subject when
        // the instance is made.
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

    protected final void beanToJson(ObjectNode target, CompanyBean bean) {
        // Callers run join() and readJoinedData() before this. Keep that order so the company id
        // is loaded before its name is looked up below.
        target.put("id", bean.getId());
        target.put("name", bean.getName());
        target.put("description", bean.getDescription());
        target.put("companyId", bean.getCompany());
        // Add names for display in client
        target.put("companyName", companies.getCompanyAndDescName(bean.getCompany()));
    }

    /**
     * Keys missing from the source keep the bean's current values.
     */
    protected final void updateFromJson(ObjectNode source, CompanyBean bean) {
        // The id is never taken from the source. update() picks the bean by the source id, and a
        // new bean gets its id when written.
        bean.setName(JsonDao.getText(source, "name", bean.getName()));
        bean.setDescription(JsonDao.getText(source, "description", bean.getDescription()));
        bean.setCompany(JsonDao.getInt(source, "companyId", bean.getCompany()));
    }

    // === END: BEAN TO JSON

    // === START: ID JOIN & LOAD

    protected final void join(CompanyBean bean) {
        // Only collects the id; readJoinedData() then loads all collected ids in one call.
        companies.add(bean.getCompany());
    }

    protected final void readJoinedData() throws RemoteException {
        companies.load(clientManager);
    }

    // === END: ID JOIN & LOAD

    // === START: MULTI BEAN READER

    public static final class MultiBeanReader extends CompanyJsonDao {

        private final CompanyFilter filter;

        private Collection<CompanyBean> beans;

        private MultiBeanReader(CompanyFilter filter) {
            this.filter = filter;
        }

        /**
         * Reads all beans and joined data.
         *
         * @param target output array to write to
         * @return query total item count
         * @throws RemoteException server error
         */
        public int readAll(ArrayNode target) throws RemoteException {
            beans = clientManager.readBean((short) 11, filter);
            // All beans are joined before the single load and only then written out, so every name
            // is loaded before beanToJson runs.
            for (CompanyBean bean : beans) {
                join(bean);
            }
            readJoinedData();
            for (CompanyBean bean : beans) {
                beanToJson(target.addObject(), bean);
            }
            // Kept last, as getTotal may switch the filter to counting mode.
            return getTotal(filter, beans);
        }
    }

    // === END: MULTI BEAN READER

    // === START: SINGLE BEAN READER

    public static final class SingleBeanReader extends CompanyJsonDao {

        private final int id;

        private SingleBeanReader(int id) {
            this.id = id;
        }

        /**
         * Reads a single bean and joined data.
         *
         * @param target output object to write to
         * @throws RemoteException server error
         */
        public void read(ObjectNode target) throws RemoteException {
            CompanyBean bean = (CompanyBean) clientManager.readBean(id, (short) 11);
            join(bean);
            readJoinedData();
            beanToJson(target, bean);
        }
    }

    // === END: SINGLE BEAN READER

    // === START: SINGLE BEAN WRITER

    public static final class SingleBeanWriter extends CompanyJsonDao {

        private final ObjectNode source;
        private final ObjectNode destination;

        private SingleBeanWriter(ObjectNode source, ObjectNode destination) {
            this.source = source;
            this.destination = destination;
        }

        /**
         * Creates a company definition.
         *
         * @throws RemoteException server error
         */
        public void create() throws RemoteException {
            // The server assigns the id on write; writeAndRead re-reads the bean by that id.
            writeAndRead(new CompanyBean());
        }

        /**
         * Updates the company definition whose id the source holds.
         *
         * @throws RemoteException server error
         */
        public void update() throws RemoteException {
            // The stored bean is read first so keys missing from the source keep their stored
            // values. A source without an id asks for id 0.
            writeAndRead((CompanyBean) clientManager.readBean(
                JsonDao.getInt(source, "id", 0), (short) 11));
        }

        /**
         * The bean is re-read after writing so the response reflects the stored state and new id.
         */
        private void writeAndRead(CompanyBean bean) throws RemoteException {
            updateFromJson(source, bean);
            clientManager.writeBean(bean);
            bean = (CompanyBean) clientManager.readBean(bean.getId(), (short) 11);
            // Joined from the re-read bean, so a changed companyId shows the new company's name.
            join(bean);
            readJoinedData();
            beanToJson(destination, bean);
        }
    }

    // === END: SINGLE BEAN WRITER

    // === START: SINGLE BEAN ERASER

    public static final class SingleBeanEraser extends CompanyJsonDao {

        private final ObjectNode source;

        private SingleBeanEraser(ObjectNode source) {
            this.source = source;
        }

        /**
         * Deletes the company definition whose id the source holds.
         *
         * @throws RemoteException server error
         */
        public void delete() throws RemoteException {
            // A source without an id key asks to delete id 0.
            clientManager.deleteBean(JsonDao.getInt(source, "id", 0), (short) 11);
        }
    }

    // === END: SINGLE BEAN ERASER
}
