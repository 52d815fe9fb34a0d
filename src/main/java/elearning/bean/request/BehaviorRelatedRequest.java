/*
 * Builds a request for behavior-related data by extending SearchCatalogRequest with an action code
 * and a sort type. It overrides the live status, page index and page size accessors so that they
 * read and write fields declared in this class. Every added field is boxed, so an unset value
 * stays null.
 */
package elearning.bean.request;

import java.util.List;

public class BehaviorRelatedRequest extends SearchCatalogRequest{
    private Integer action;

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    /**
     * This shadows the parent's liveStatus through the overridden accessors below. A value set
     * through this class is stored here.
     */
    private List<Integer> liveStatus;

    @Override
    public List<Integer> getLiveStatus() {
        return liveStatus;
    }

    @Override
    public void setLiveStatus(List<Integer> liveStatus) {
        this.liveStatus = liveStatus;
    }

    private Integer sortType;

    public Integer getSortType() {
        return sortType;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }
    /**
     * pageIndex and pageSize are also kept in this class through overridden accessors, in the same
     * way as liveStatus.
     */
    private Integer pageIndex;

    @Override
    public Integer getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    private Integer pageSize;

    @Override
    public Integer getPageSize() {
        return pageSize;
    }

    @Override
    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

}
