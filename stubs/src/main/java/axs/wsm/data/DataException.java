package axs.wsm.data;

import java.rmi.RemoteException;

/**
 * Stand-in for the platform's data error, raised by the server with a numeric code.
 */
public class DataException extends RemoteException {
    private static final long serialVersionUID = 1L;

    public DataException(int code) {
        super("data error " + code);
    }
}
