package axs.wsm.beans;

import axs.wsm.descriptor.Descriptor;

/**
 * Stand-in for the platform's site (bean type 13).
 */
public class SiteBean extends Descriptor {
    private static final long serialVersionUID = 1L;

}
