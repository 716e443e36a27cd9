package axs.wsm.data.query;

/**
 * Stand-in for the platform's company filter.
 */
public class CompanyFilter extends Filter {
    /**
     * Selects the companies that belong to the given company.
     */
    public void setExternalCompany(int company) {
        setCompany(company);
    }
}
