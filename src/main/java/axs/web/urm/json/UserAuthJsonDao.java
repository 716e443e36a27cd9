package axs.web.urm.json;

import axs.web.CachedDescriptors;
import axs.wsm.beans.AuthorizationBean;
import axs.wsm.descriptor.Descriptor;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * JSON DAO for {@link AuthorizationBean}.
 */
public abstract class UserAuthJsonDao extends JsonDaoSupport {

    /**
     * Site names are collected by join and loaded once per read, then looked up by beanToJson.
     */
    private final CachedDescriptors<Descriptor> sites = new CachedDescriptors<>((short) 13);

    // === START: INITIALIZATION

    private UserAuthJsonDao() {
    }

    /**
     * Reader for all beans.
     *
     * @return multi bean reader instance
     */
    public static MultiBeanReader all() {
        return new MultiBeanReader();
    }

    // === END: INITIALIZATION

    // === START: BEAN TO JSON

    protected final void beanToJson(ObjectNode target, AuthorizationBean bean) {
        target.put("id", bean.getId());
        target.put("name", bean.getName());
        target.put("description", bean.getDescription());
        target.put("siteId", bean.getSite());
        // The name is only available after join and readJoinedData have run for this bean.
        target.put("siteName", sites.getName(bean.getSite()));
    }

    // === END: BEAN TO JSON

    // === START: ID JOIN & LOAD

    protected final void join(AuthorizationBean bean) {
        sites.add(bean.getSite());
    }

    protected final void readJoinedData() throws RemoteException {
        sites.load(clientManager);
    }

    // === END: ID JOIN & LOAD

    // === START: MULTI BEAN READER

    public static final class MultiBeanReader extends UserAuthJsonDao {

        private Collection<AuthorizationBean> beans;

        // === START: INITIALIZATION

        MultiBeanReader() {
        }

        // === END: INITIALIZATION

        /**
         * Reads all beans and joined data.
         *
         * @param target output array to write to
         * @return number of beans read
         * @throws RemoteException server error
         */
        public int readAll(ArrayNode target) throws RemoteException {
            readBeans();
            // Convert beans to JSON
            for (AuthorizationBean bean : beans) {
                beanToJson(target.addObject(), bean);
            }
            // Counts the beans returned, since there is no filter total.
            return beans.size();
        }

        private void readBeans() throws RemoteException {
            // Reads every authorization bean, then joins their sites before any conversion.
            beans = clientManager.readBean((short) 39, null);
            for (AuthorizationBean bean : beans) {
                join(bean);
            }
            readJoinedData();
        }
    }

    // === END: MULTI BEAN READER
}
