package axs.web.shiro;

import axs.client.ClientManager;

/**
 * Stand-in for the platform's signed-in subject. Sign-in is not rebuilt: every request gets the
 * one in-memory stand-in server, started from the file that the system property
 * "axs.server.data" names.
 */
public final class AxsSubject {
    private static ClientManager clientManager;

    private AxsSubject() {
    }

    public static synchronized ClientManager getClientManager() {
        if (clientManager == null) {
            clientManager = new ClientManager(System.getProperty("axs.server.data"));
        }
        return clientManager;
    }
}
