package axs.wsm.beans;

import axs.wsm.descriptor.Descriptor;

/**
 * Stand-in for the platform's time model (bean type 43).
 */
public class TimeModelBean extends Descriptor {
    private static final long serialVersionUID = 1L;

    private byte entryExit;
    private int company;
    private int site;
    private int layer;
    private TimeModelDefinition[] timeModel = new TimeModelDefinition[0];

    public byte getEntryExit() {
        return entryExit;
    }

    public void setEntryExit(byte entryExit) {
        this.entryExit = entryExit;
    }

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public TimeModelDefinition[] getTimeModel() {
        return timeModel;
    }

    public void setTimeModel(TimeModelDefinition[] timeModel) {
        this.timeModel = timeModel;
    }
}
