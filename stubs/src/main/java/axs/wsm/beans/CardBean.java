package axs.wsm.beans;

import axs.db.types.CardTechnology;
import axs.wsm.descriptor.Descriptor;

import java.util.Date;

/**
 * Stand-in for the platform's card (bean type 47), with its three technology slots.
 */
public class CardBean extends Descriptor {
    private static final long serialVersionUID = 1L;

    private String clearCode;
    private byte cardType;
    private boolean enabled;
    private int temporaryCardId;
    private boolean lost;
    private boolean destroyed;
    private Date validityStart;
    private Date validityEnd;
    private CardTechnology[] technologies = new CardTechnology[3];

    public String getClearCode() {
        return clearCode;
    }

    public void setClearCode(String clearCode) {
        this.clearCode = clearCode;
    }

    public byte getCardType() {
        return cardType;
    }

    public void setCardType(byte cardType) {
        this.cardType = cardType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTemporaryCardId() {
        return temporaryCardId;
    }

    public void setTemporaryCardId(int temporaryCardId) {
        this.temporaryCardId = temporaryCardId;
    }

    public boolean isLost() {
        return lost;
    }

    public void setLost(boolean lost) {
        this.lost = lost;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    public Date getValidityStart() {
        return validityStart;
    }

    public void setValidityStart(Date validityStart) {
        this.validityStart = validityStart;
    }

    public Date getValidityEnd() {
        return validityEnd;
    }

    public void setValidityEnd(Date validityEnd) {
        this.validityEnd = validityEnd;
    }

    public CardTechnology[] getTechnologies() {
        return technologies;
    }

    public void setTechnologies(CardTechnology[] technologies) {
        this.technologies = technologies;
    }

    /**
     * The technology in the given slot, null for none.
     */
    public CardTechnology getTechnologies(int slot) {
        return slot < technologies.length ? technologies[slot] : null;
    }
}
