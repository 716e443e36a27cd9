package axs.wsm.beans;

import java.io.Serializable;

/**
 * Stand-in for the platform's authorization level item: a time model, the terminals and the
 * action they allow.
 */
public class AuthorizationLevelItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int timeModelId;
    private int[] terminalIds = new int[0];
    private int actionId;

    public int getTimeModelId() {
        return timeModelId;
    }

    public void setTimeModelId(int timeModelId) {
        this.timeModelId = timeModelId;
    }

    public int[] getTerminalIds() {
        return terminalIds;
    }

    public void setTerminalIds(int[] terminalIds) {
        this.terminalIds = terminalIds;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }
}
