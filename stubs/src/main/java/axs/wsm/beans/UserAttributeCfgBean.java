package axs.wsm.beans;

import axs.wsm.descriptor.Descriptor;

/**
 * Stand-in for the platform's user attribute structure: of type 41 for a user type and a
 * company, of type 42 for the company structure.
 */
public class UserAttributeCfgBean extends Descriptor {
    private static final long serialVersionUID = 1L;

    private short type;
    private short userType;
    private int company;
    private UserAttribute[] attributes = new UserAttribute[0];

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public short getUserType() {
        return userType;
    }

    public void setUserType(short userType) {
        this.userType = userType;
    }

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public UserAttribute[] getAttributes() {
        return attributes;
    }

    public void setAttributes(UserAttribute[] attributes) {
        this.attributes = attributes;
    }
}
