/*
 * Holds one immutable request to assign a card to a user or remove it, bound from JSON through the
 * @JsonCreator constructor. The constructor refuses a zero user or card id and any type
 * BeanUtils.isUserType rejects. UserCardJsonDao.SingleAssignment then reads the user bean by id
 * and type and edits its card list.
 */
package axs.web.urm.json;

import axs.wsm.beans.BeanUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

/**
 * Card to user assignment/de-assignment operation.
 */
public class UserCardAssignment {

    private final int userId;
    private final int cardId;
    private final short userType;

    // === START: INITIALIZATION

    @JsonCreator
    public UserCardAssignment(
     @JsonProperty("userId") int userId,
     @JsonProperty("cardId") int cardId,
     @JsonProperty("userType") short userType
    ) {
        // Preconditions throws IllegalArgumentException, so an id of 0 stops the object from being
        // built at all.
        Preconditions.checkArgument(userId != 0, "userId is zero.");
        Preconditions.checkArgument(cardId != 0, "cardId is zero.");
        Preconditions.checkArgument(BeanUtils.isUserType(userType),
         "userType %s does not represent a system user.", userType);
        this.userId = userId;
        this.cardId = cardId;
        this.userType = userType;
    }

    // === END: INITIALIZATION

    public int getUserId() {
        return userId;
    }

    public int getCardId() {
        return cardId;
    }

    public short getUserType() {
        return userType;
    }

    // === START: OBJECT OVERRIDES

    @Override
    public String toString() {
        return "Assignment[card " + cardId + " to " + BeanUtils.getTypeName(userType) + " " + userId + "]";
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, so equal assignments share a hash;
        // card 1, user 2, type 3 gives ((31+1)*31+2)*31+3 = 30817.
        final int prime = 31;
        int result = 1;
        result = prime * result + cardId;
        result = prime * result + userId;
        result = prime * result + userType;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes, not instanceof, so an instance of a subclass never equals a
        // plain UserCardAssignment.
        if (getClass() != obj.getClass()) {
            return false;
        }
        UserCardAssignment other = (UserCardAssignment) obj;
        if (cardId != other.cardId) {
            return false;
        }
        if (userId != other.userId) {
            return false;
        }
        if (userType != other.userType) {
            return false;
        }
        return true;
    }

    // === END: OBJECT OVERRIDES
}
