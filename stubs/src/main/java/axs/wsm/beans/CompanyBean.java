package axs.wsm.beans;

import axs.wsm.descriptor.Descriptor;

/**
 * Stand-in for the platform's company (bean type 11), and the company it belongs to.
 */
public class CompanyBean extends Descriptor {
    private static final long serialVersionUID = 1L;

    private int company;

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }
}
