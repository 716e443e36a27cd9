package axs.wsm.data.query;

import java.util.Collection;

/**
 * Stand-in for the platform's bean filter: the bean type, the criteria that a bean must meet
 * (0 or empty means any), and a counting mode in which the server gives the count instead of the
 * beans.
 */
public class Filter extends OrderClause {
    private short beanType;
    private boolean counting;
    private String nameLike;
    private String description;
    private int site;
    private int company;
    private short userType;
    private Collection<Integer> ids;

    public short getBeanType() {
        return beanType;
    }

    public void setBeanType(short beanType) {
        this.beanType = beanType;
    }

    public boolean isCounting() {
        return counting;
    }

    public void setCounting(boolean counting) {
        this.counting = counting;
    }

    public String getNameLike() {
        return nameLike;
    }

    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public short getUserType() {
        return userType;
    }

    public void setUserType(short userType) {
        this.userType = userType;
    }

    /** The ids to select, null for any. */
    public Collection<Integer> getIds() {
        return ids;
    }

    protected void setIds(Collection<Integer> ids) {
        this.ids = ids;
    }
}
