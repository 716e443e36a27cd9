package axs.wsm.beans;

import java.io.Serializable;

/**
 * Stand-in for the platform's time model definition: the days it holds on, and its time period.
 * Thursday is spelled as the platform spells it.
 */
public class TimeModelDefinition implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean monday;
    private boolean tuesday;
    private boolean wednesday;
    private boolean thurday;
    private boolean friday;
    private boolean saturday;
    private boolean sunday;
    private boolean festive;
    private boolean special;
    private int timePeriodId;

    public boolean isMonday() {
        return monday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public boolean isTuesday() {
        return tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public boolean isThurday() {
        return thurday;
    }

    public void setThurday(boolean thurday) {
        this.thurday = thurday;
    }

    public boolean isFriday() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public boolean isSaturday() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public boolean isSunday() {
        return sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }

    public boolean isFestive() {
        return festive;
    }

    public void setFestive(boolean festive) {
        this.festive = festive;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public int getTimePeriodId() {
        return timePeriodId;
    }

    public void setTimePeriodId(int timePeriodId) {
        this.timePeriodId = timePeriodId;
    }
}
