package axs.wsm.beans;

import java.io.Serializable;

/**
 * Stand-in for the platform's enumerated value of a user attribute, for one company.
 */
public class UserAttributeEnumString implements Serializable {
    private static final long serialVersionUID = 1L;

    public int company;
    public String value;
}
