/*
 * Holds the paging state of one search result page, keyed by pageId, so each result type keeps its
 * own page index, offset, current data and whether more can be loaded. It is a plain holder whose
 * setters store values without checks.
 */
package elearning.qsxt.discover.model;

import elearning.bean.response.SearchCatalogResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面的信息记录
 *
 */
public class SearchPageInfoRecord {
    /**
     * Matches the pageId used by the search contract to tell result pages apart.
     */
    private int pageId; //分页id
    private int pageIndex; //页码
    private int pageLastItemPosition; //当前页最后一项的位置
    private int offset;
    /**
     * Starts as an empty list, but setCurPageData can replace it with any list, including null.
     */
    private List<SearchCatalogResponse.SearchCatalogResource> curPageData = new ArrayList<>(); //当前页的数据
    /**
     * Starts true, so a new record allows loading more until a caller turns it off.
     */
    private boolean enableLoadMore = true; //是否还有数据

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageLastItemPosition() {
        return pageLastItemPosition;
    }

    public void setPageLastItemPosition(int pageLastItemPosition) {
        this.pageLastItemPosition = pageLastItemPosition;
    }

    public List<SearchCatalogResponse.SearchCatalogResource> getCurPageData() {
        return curPageData;
    }

    public void setCurPageData(List<SearchCatalogResponse.SearchCatalogResource> curPageData) {
        this.curPageData = curPageData;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
