package axs.web.urm.json;

import axs.db.types.CardTechnology;
import axs.web.CachedDescriptors;
import axs.web.jackson.JsonDao;
import axs.wsm.beans.CardBean;
import axs.wsm.beans.SystemUserBean;
import axs.wsm.data.query.CardFilter;
import axs.wsm.descriptor.CardFormatDescriptor;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import gnu.trove.TIntHashSet;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * JSON DAO for {@link CardBean}.
 */
public abstract class UserCardJsonDao extends JsonDaoSupport {

    /**
     * Card format names for the technology slots are resolved through this cache after join.
     */
    private final CachedDescriptors<CardFormatDescriptor> formats = new CachedDescriptors<>((short) 14);

    // === START: INITIALIZATION

    private UserCardJsonDao() {
    }

    /**
     * Reader for one or multiple beans retrieved using a {@link CardFilter}.
     *
     * @param filter bean filter
     * @return multi bean reader instance
     */
    public static MultiBeanReader byFilter(CardFilter filter) {
        return new MultiBeanReader(filter);
    }

    /**
     * Assignment operations.
     *
     * @param assignment assignment
     * @return single assignment instance
     */
    public static SingleAssignment forAssignment(UserCardAssignment assignment) {
        return new SingleAssignment(assignment);
    }

    // === END: INITIALIZATION

    // === START: BEAN TO JSON

    protected final void beanToJson(ObjectNode target, CardBean bean) {
        target.put("id", bean.getId());
        target.put("clearCode", bean.getClearCode());
        target.put("cardType", bean.getCardType());
        target.put("enabled", bean.isEnabled());
        target.put("temporaryCardId", bean.getTemporaryCardId());
        target.put("lost", bean.isLost());
        target.put("destroyed", bean.isDestroyed());
        JsonDao.putDate(target, "validityStart", bean.getValidityStart());
        JsonDao.putDate(target, "validityEnd", bean.getValidityEnd());
        // Technologies
        target.put("technologyFormat1", getFormatName(bean.getTechnologies(0)));
        target.put("technologyFormat2", getFormatName(bean.getTechnologies(1)));
        target.put("technologyFormat3", getFormatName(bean.getTechnologies(2)));
    }

    private String getFormatName(CardTechnology technology) {
        return technology != null ? formats.getName(technology.getCardFormatId()) : "";
    }

    // === END: BEAN TO JSON

    // === START: ID JOIN & LOAD

    protected final void join(CardBean bean) {
        // Null technology slots are skipped so only real format ids are loaded.
        for (CardTechnology technology : bean.getTechnologies()) {
            if (technology != null) {
                formats.add(technology.getCardFormatId());
            }
        }
    }

    protected final void readJoinedData() throws RemoteException {
        formats.load(clientManager);
    }

    // === END: ID JOIN & LOAD

    // === START: MULTI BEAN READER

    public static final class MultiBeanReader extends UserCardJsonDao {

        private final CardFilter filter;

        private Collection<CardBean> beans;

        // === START: INITIALIZATION

        private MultiBeanReader(CardFilter filter) {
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
            for (CardBean bean : beans) {
                beanToJson(target.addObject(), bean);
            }
            // The total comes from the query and can be larger than this page.
            return getTotal(filter, beans);
        }

        private void readBeans() throws RemoteException {
            beans = clientManager.readBean((short) 47, filter);
            for (CardBean bean : beans) {
                join(bean);
            }
            readJoinedData();
        }
    }

    // === END: MULTI BEAN READER

    // === START: SINGLE ASSIGNMENT

    public static final class SingleAssignment extends UserCardJsonDao {

        private final UserCardAssignment assignment;

        // === START: INITIALIZATION

        private SingleAssignment(UserCardAssignment assignment) {
            this.assignment = assignment;
        }

        // === END: INITIALIZATION

        /**
         * Assigns the card to the user. The card is added to the user's list of cards if
         * it is not already in the list.
         *
         * @throws RemoteException server error
         */
        public void assign() throws RemoteException {
            // The user type doubles as the bean type in the read, which the constructor check
            // makes sure is a system user type.
            SystemUserBean bean = (SystemUserBean) clientManager.readBean(assignment.getUserId(),
                    assignment.getUserType());
            // A set drops duplicate card ids, and add returns false when the card is already
            // there, which skips the write.
            TIntHashSet cards = new TIntHashSet(bean.getUserCards());
            if (cards.add(assignment.getCardId())) {
                // The set's toArray does not keep the user's original card order.
                bean.setUserCards(cards.toArray());
                clientManager.writeBean(bean);
            }
        }

        /**
         * De-assigns the card from the user. The card is removed from the user's list of
         * cards if it is still in the list.
         *
         * @throws RemoteException server error
         */
        public void remove() throws RemoteException {
            SystemUserBean bean = (SystemUserBean) clientManager.readBean(assignment.getUserId(),
                    assignment.getUserType());
            TIntHashSet cards = new TIntHashSet(bean.getUserCards());
            // The user is only written back if the card was actually in the list; removing an
            // absent card does nothing.
            if (cards.remove(assignment.getCardId())) {
                bean.setUserCards(cards.toArray());
                clientManager.writeBean(bean);
            }
        }
    }

    // === END: SINGLE ASSIGNMENT
}
