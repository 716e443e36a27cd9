package axs.db.types;

import java.io.Serializable;

/**
 * Stand-in for the platform's card technology: the card format it uses.
 */
public class CardTechnology implements Serializable {
    private static final long serialVersionUID = 1L;

    private int cardFormatId;

    public int getCardFormatId() {
        return cardFormatId;
    }

    public void setCardFormatId(int cardFormatId) {
        this.cardFormatId = cardFormatId;
    }
}
