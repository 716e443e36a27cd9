package axs.web.urm.json;

import axs.wsm.beans.SystemUserBean;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.rmi.RemoteException;

/**
 * JSON DAO for the tags (cards) that a {@link SystemUserBean} holds.
 */
public abstract class UserTagJsonDao extends JsonDaoSupport {

    // === START: INITIALIZATION

    private UserTagJsonDao() {
    }

    /**
     * Reader for the system user of the given key.
     *
     * @param userId user id
     * @param userType user type, which is the user's bean type
     * @return single user reader instance
     */
    public static SingleUserReader byUserKey(int userId, short userType) {
        return new SingleUserReader(userId, userType);
    }

    // === END: INITIALIZATION

    // === START: SINGLE USER READER

    public static final class SingleUserReader extends UserTagJsonDao {

        private final int userId;
        private final short userType;

        private SingleUserReader(int userId, short userType) {
            this.userId = userId;
            this.userType = userType;
        }

        /**
         * Reads the user and the ids of the cards it holds; the id is given back in the
         * "userId:userType" form of the request.
         *
         * @param target output object to write to
         * @throws RemoteException server error
         */
        public void read(ObjectNode target) throws RemoteException {
            // The type is the bean type of the read, so id and type together name the user.
            SystemUserBean bean = (SystemUserBean) clientManager.readBean(userId, userType);
            // Same key form as the request: user 12 of type 3 gives "12:3".
            target.put("id", userId + ":" + userType);
            target.put("userId", userId);
            target.put("userType", userType);
            target.put("name", bean.getName());
            // Card ids as the bean holds them, e.g. [7, 8]; no names are resolved here.
            putIntArray(target, "userCards", bean.getUserCards());
        }
    }

    // === END: SINGLE USER READER
}
