package axs.client;

/**
 * Stand-in for the platform's command on a card's path control state.
 */
public class PathControlOperationCommand {
    private final int cardId;
    private boolean reset;

    public PathControlOperationCommand(int cardId) {
        this.cardId = cardId;
    }

    public int getCardId() {
        return cardId;
    }

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }
}
