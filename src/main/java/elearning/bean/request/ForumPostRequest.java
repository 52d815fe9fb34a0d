/*
 * Carries a new forum post: title, content and tag id set by the caller, plus school, course,
 * period and class copied from the cached course detail when it is built.
 */
package elearning.bean.request;

import elearning.qsxt.utils.LocalCacheUtils;

/**
 * 课程论坛发帖请求
 */
public class ForumPostRequest {
    private String content;

    /**
     * Null unless setTagId is called; the constructor does not touch it.
     */
    private Integer tagId;

    private String title;

    private Integer schoolId;

    private String courseId;

    private Integer periodId;

    private Integer classId;

    /**
     * The cached course detail must be set before construction, because all four ids are read from
     * it at once; later setters can override any of them. title, content and tagId stay null.
     */
    public ForumPostRequest() {
        CourseDetailRequest courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        schoolId = courseDetailRequest.getSchoolId();
        courseId = courseDetailRequest.getCourseId();
        periodId = courseDetailRequest.getPeriodId();
        classId = courseDetailRequest.getClassId();
    }

    public Integer getClassId() {
        return classId;
    }

    public String getContent() {
        return content;
    }

    public String getCourseId() {
        return courseId;
    }

    public Integer getPeriodId() {
        return periodId;
    }

    public Integer getSchoolId() {
        return schoolId;
    }

    public Integer getTagId() {
        return tagId;
    }

    public String getTitle() {
        return title;
    }

    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setPeriodId(Integer periodId) {
        this.periodId = periodId;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
