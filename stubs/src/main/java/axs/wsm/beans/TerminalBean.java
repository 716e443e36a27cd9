package axs.wsm.beans;

import axs.wsm.descriptor.Descriptor;

/**
 * Stand-in for the platform's terminal (bean type 16).
 */
public class TerminalBean extends Descriptor {
    private static final long serialVersionUID = 1L;

}
