/*
 * Builds a paged forum search. School, class, period and course come from the cached course
 * detail, the page index comes from the caller, and the page size is fixed at 10. authorId and
 * keyword stay null until set to narrow the search.
 */
package elearning.bean.request;

import elearning.qsxt.utils.LocalCacheUtils;

/**
 * 搜索论坛帖子请求
 */
public class ForumSearchRequest {
    private Integer authorId;
    private Integer classId;
    private String courseId;
    private String keyword;
    private Integer pageIndex;
    private Integer pageSize;
    private Integer periodId;
    private Integer schoolId;

    /**
     * The only constructor, so each instance needs a filled cache. Example: new
     * ForumSearchRequest(3) gives pageIndex 3 and pageSize 10, with the four ids from the cache.
     */
    public ForumSearchRequest(int pageIndex) {
        CourseDetailRequest courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        setSchoolId(courseDetailRequest.getSchoolId());
        setClassId(courseDetailRequest.getClassId());
        setPeriodId(courseDetailRequest.getPeriodId());
        setCourseId(courseDetailRequest.getCourseId());
        setPageSize(10);
        setPageIndex(pageIndex);
    }

    /**
     * Private, so the page index can only be chosen in the constructor; another page needs a new
     * request.
     */
    private void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getAuthorId() {
        return authorId;
    }

    public Integer getClassId() {
        return classId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getKeyword() {
        return keyword;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getPeriodId() {
        return periodId;
    }

    public Integer getSchoolId() {
        return schoolId;
    }

    public void setAuthorId(Integer authorId) {
        this.authorId = authorId;
    }

    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPeriodId(Integer periodId) {
        this.periodId = periodId;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }
}
