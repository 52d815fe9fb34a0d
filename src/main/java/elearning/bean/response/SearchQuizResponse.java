/*
 * Pairs a page of CourseQuizResponse rows with a SearchFilter and a total; rows and filter pass
 * through unchanged, while getTotal converts the boxed total through DomainUtil.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.util.List;

public class SearchQuizResponse {
    private SearchFilter filter;
    private List<CourseQuizResponse> rows;
    private Integer total;

    public SearchFilter getFilter() {
        return this.filter;
    }

    public List<CourseQuizResponse> getRows() {
        return this.rows;
    }

    public int getTotal() {
        return DomainUtil.getSafeInteger(this.total);
    }

    public void setFilter(SearchFilter filter) {
        this.filter = filter;
    }

    public void setRows(List<CourseQuizResponse> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
