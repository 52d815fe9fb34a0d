/*
 * Holds the filters for a video schedule search: school, status list, review state, class, course,
 * categories, paging, period, sort code and direction. Every filter is a boxed type or an array,
 * so any filter not set stays null. The int constants name the review states and sort orders as
 * plain codes.
 */
package elearning.bean.request;

import java.io.Serializable;

public class VideoScheduleSearchRequest implements Serializable {
    /**
     * These review-state codes are plain ints, and nothing in this class checks that checkStatus
     * holds one of them.
     */
    public static final int CHECK_STATUS_WAIT_TO_CHECK = 0; // 待审核
    public static final int CHECK_STATUS_PASS = 1; // 已审核
    public static final int CHECK_STATUS_NOT_PASS = 2; // 未通过
    public static final int CHECK_STATUS_CHECKING = 3; // 审核中

    /**
     * The sort codes 0 to 4 are plain ints, and no check here ties orderBy to them.
     */
    public static final int SORT_BY_CRATE_TIME = 0; // 按创建时间排序
    public static final int SORT_BY_END_TIME = 1; // 按结束时间排序

    public static final int SORT_BY_NEXT_TEACH_TIME = 2; // 按下一讲课时时间排序
    public static final int SORT_BY_CUR_TEACH_TIME = 3; // 按当前讲课时间排序
    public static final int SORT_BY_SPECIAL_FOR_DISCOVER_THREE_CARD = 4; // 发现页三张卡片专用排序

    private Integer schoolId;

    /**
     * Several status codes may be sent at once, and the array is kept by reference.
     */
    private Integer[] status;

    private Integer checkStatus;

    private Integer classId;

    private Integer courseId;

    /**
     * Categories are passed as strings and stored as the caller's array.
     */
    private String[] cats;

    /**
     * Both paging values are boxed and start as null, so the request carries no page size or page
     * index until they are set.
     */
    private Integer pageSize;
    private Integer pageIndex;

    private Integer periodId;

    private Integer orderBy; // 排序规则

    /**
     * Boxed, so null means the flag was not set, which is distinct from false.
     */
    private Boolean reserved;

    private Boolean asc;// true 为正序

    public VideoScheduleSearchRequest() {
    }

    /**
     * Fills only the school id and leaves every other filter null.
     */
    public VideoScheduleSearchRequest(int schoolId) {
        this.schoolId = schoolId;
    }

    public Boolean getAsc() {
        return asc;
    }

    public String[] getCats() {
        return cats;
    }

    public Integer getCheckStatus() {
        return checkStatus;
    }

    public Integer getClassId() {
        return classId;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public Integer getOrderBy() {
        return orderBy;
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

    public Boolean getReserved() {
        return reserved;
    }

    public Integer getSchoolId() {
        return schoolId;
    }

    public Integer[] getStatus() {
        return status;
    }

    public void setAsc(Boolean asc) {
        this.asc = asc;
    }

    public void setCats(String[] cats) {
        this.cats = cats;
    }

    public void setCheckStatus(Integer checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setOrderBy(Integer orderBy) {
        this.orderBy = orderBy;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPeriodId(Integer periodId) {
        this.periodId = periodId;
    }

    public void setReserved(Boolean reserved) {
        this.reserved = reserved;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }

    public void setStatus(Integer[] status) {
        this.status = status;
    }
}
