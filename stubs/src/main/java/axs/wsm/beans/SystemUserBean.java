package axs.wsm.beans;

import axs.wsm.descriptor.Descriptor;

/**
 * Stand-in for the platform's system user; its user type (1 to 4) is its bean type.
 */
public class SystemUserBean extends Descriptor {
    private static final long serialVersionUID = 1L;

    private short userType;
    private int[] userCards = new int[0];

    public short getUserType() {
        return userType;
    }

    public void setUserType(short userType) {
        this.userType = userType;
    }

    public int[] getUserCards() {
        return userCards;
    }

    public void setUserCards(int[] userCards) {
        this.userCards = userCards;
    }
}
