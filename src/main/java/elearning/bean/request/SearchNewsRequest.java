/*
 * Pages through a school's news: schoolId picks the school, while pageIndex and pageSize pick the
 * page. All three are boxed Integers and null until set.
 */
package elearning.bean.request;

public class SearchNewsRequest {
    private Integer schoolId;
    private Integer pageIndex;
    private Integer pageSize;

    public Integer getSchoolId() {
        return schoolId;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
