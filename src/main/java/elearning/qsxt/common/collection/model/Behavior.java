/*
 * Holds one page visit: the page name, its start time in milliseconds and its duration.
 */
package elearning.qsxt.common.collection.model;

/**
 * 存放每一个用户行为数据的Model
 */
public class Behavior {

    private String pageName;
    private long durstioin;
    private long createdDate;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public long getDurstioin() {
        return durstioin;
    }

    public void setDurstioin() {
        // Duration is whole seconds from createdDate to now, truncated; for example, 2500 ms
        // elapsed gives 2.
        this.durstioin = (System.currentTimeMillis() - this.createdDate)/1000;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }
}
