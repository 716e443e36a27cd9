package axs.web.urm.json;

import axs.wsm.beans.SiteBean;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * JSON DAO for {@link SiteBean}.
 */
public abstract class UserAddressBookSiteJsonDao extends JsonDaoSupport {

    // === START: INITIALIZATION

    private UserAddressBookSiteJsonDao() {
    }

    /**
     * Reader for all beans.
     *
     * @return multi bean reader instance
     */
    public static MultiBeanReader all() {
        // Each call returns a new reader, so its bean list belongs to that call alone.
        return new MultiBeanReader();
    }

    // === END: INITIALIZATION

    // === START: BEAN TO JSON

    protected final void beanToJson(ObjectNode target, SiteBean bean) {
        target.put("id", bean.getId());
        target.put("name", bean.getName());
        target.put("description", bean.getDescription());
    }

    // === END: BEAN TO JSON

    // === START: MULTI BEAN READER

    public static final class MultiBeanReader extends UserAddressBookSiteJsonDao {

        private Collection<SiteBean> beans;

        // === START: INITIALIZATION

        MultiBeanReader() {
        }

        // === END: INITIALIZATION

        /**
         * Reads all beans.
         *
         * @param target output array to write to
         * @return number of beans read
         * @throws RemoteException server error
         */
        public int readAll(ArrayNode target) throws RemoteException {
            readBeans();
            // Convert beans to JSON
            for (SiteBean bean : beans) {
                beanToJson(target.addObject(), bean);
            }
            // With no filter there is no query total, so the count is just the number of beans
            // returned.
            return beans.size();
        }

        private void readBeans() throws RemoteException {
            // A null filter asks for every site bean.
            beans = clientManager.readBean((short) 13, null);
        }
    }

    // === END: MULTI BEAN READER
}
