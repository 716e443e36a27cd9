package axs.wsm.descriptor;

/**
 * Stand-in for the platform's card format descriptor (bean type 14).
 */
public class CardFormatDescriptor extends Descriptor {
    private static final long serialVersionUID = 1L;
}
