package axs.wsm.beans;

import axs.wsm.descriptor.Descriptor;

/**
 * Stand-in for the platform's authorization level (bean type 39).
 */
public class AuthorizationBean extends Descriptor {
    private static final long serialVersionUID = 1L;

    private int company;
    private int site;
    private int layer;
    private boolean rmEnabled;
    private boolean defaultInternalUser;
    private boolean defaultExternalUser;
    private boolean defaultVehicle;
    private boolean defaultParticipant;
    private boolean defaultDisposableCard;
    private int workingDefcon;
    private AuthorizationLevelItem[] definition = new AuthorizationLevelItem[0];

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

    public boolean isRmEnabled() {
        return rmEnabled;
    }

    public void setRmEnabled(boolean rmEnabled) {
        this.rmEnabled = rmEnabled;
    }

    public boolean isDefaultInternalUser() {
        return defaultInternalUser;
    }

    public void setDefaultInternalUser(boolean defaultInternalUser) {
        this.defaultInternalUser = defaultInternalUser;
    }

    public boolean isDefaultExternalUser() {
        return defaultExternalUser;
    }

    public void setDefaultExternalUser(boolean defaultExternalUser) {
        this.defaultExternalUser = defaultExternalUser;
    }

    public boolean isDefaultVehicle() {
        return defaultVehicle;
    }

    public void setDefaultVehicle(boolean defaultVehicle) {
        this.defaultVehicle = defaultVehicle;
    }

    public boolean isDefaultParticipant() {
        return defaultParticipant;
    }

    public void setDefaultParticipant(boolean defaultParticipant) {
        this.defaultParticipant = defaultParticipant;
    }

    public boolean isDefaultDisposableCard() {
        return defaultDisposableCard;
    }

    public void setDefaultDisposableCard(boolean defaultDisposableCard) {
        this.defaultDisposableCard = defaultDisposableCard;
    }

    public int getWorkingDefcon() {
        return workingDefcon;
    }

    public void setWorkingDefcon(int workingDefcon) {
        this.workingDefcon = workingDefcon;
    }

    public AuthorizationLevelItem[] getDefinition() {
        return definition;
    }

    public void setDefinition(AuthorizationLevelItem[] definition) {
        this.definition = definition;
    }
}
