package axs.wsm.beans;

import axs.wsm.descriptor.Descriptor;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the platform's path control (bean type 219): its steps, and the step (from 1)
 * that each card on it stands at.
 */
public class PathControlBean extends Descriptor {
    private static final long serialVersionUID = 1L;

    private String[] steps = new String[0];
    private Map<Integer, Integer> cards = new TreeMap<>();

    public String[] getSteps() {
        return steps;
    }

    public void setSteps(String[] steps) {
        this.steps = steps;
    }

    public Map<Integer, Integer> getCards() {
        return cards;
    }

    public void setCards(Map<Integer, Integer> cards) {
        this.cards = cards;
    }
}
