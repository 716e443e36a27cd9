package axs.web.urm.json;

import axs.wsm.beans.TerminalBean;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * JSON DAO for {@link TerminalBean}.
 */
public abstract class TerminalJsonDao extends JsonDaoSupport {

    // === START: INITIALIZATION

    private TerminalJsonDao() {
    }

    /**
     * Reader for all beans.
     *
     * @return multi bean reader instance
     */
    public static MultiBeanReader get() {
        // A new instance per call, holding the current subject's client manager.
        return new MultiBeanReader();
    }

    // === END: INITIALIZATION

    // === START: BEAN TO JSON

    protected final void beanToJson(ObjectNode target, TerminalBean bean) {
        // No joined names here, so readAll needs no join or load step.
        target.put("id", bean.getId());
        target.put("name", bean.getName());
        target.put("description", bean.getDescription());
    }

    // === END: BEAN TO JSON

    // === START: MULTI BEAN READER

    public static final class MultiBeanReader extends TerminalJsonDao {

        MultiBeanReader() {
        }

        /**
         * Reads all beans.
         *
         * @param target output array to write to
         * @return number of beans read
         * @throws RemoteException server error
         */
        public int readAll(ArrayNode target) throws RemoteException {
            // A null filter reads every terminal bean.
            Collection<TerminalBean> beans = clientManager.readBean((short) 16, null);
            for (TerminalBean bean : beans) {
                beanToJson(target.addObject(), bean);
            }
            // Nothing is paged, so the count of beans read is the total.
            return beans.size();
        }
    }

    // === END: MULTI BEAN READER
}
