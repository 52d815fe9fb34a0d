/*
 * Holds the ids that place one study record: user, school, class, period, course, knowledge point,
 * and the content item with its type. One constructor fills the placing ids from a
 * CourseDetailRequest and the current user. Another copies every field from an existing record,
 * and setters fill in the rest. getDuration returns 0 here and is public and non-final, so a
 * subclass can return its own value.
 */
package elearning.bean.request;

import android.text.TextUtils;

import elearning.qsxt.common.user.UserManager;

public class BaseStudyRecord {
    private int userId;
    private int schoolId;
    private int classId;
    private int periodId;

    private String courseId;
    private int knowledgeId;

    /**
     * Starts as an empty string rather than null, unlike courseId.
     */
    private String contentId = "";
    private int contentType;

    public BaseStudyRecord() {
    }

    public int getClassId() {
        return classId;
    }

    public String getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public int getPeriodId() {
        return periodId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public int getUserId() {
        return userId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * knowledgeId, contentId and contentType keep their defaults (0, empty string and 0), so
     * callers set them afterwards.
     */
    public BaseStudyRecord(CourseDetailRequest courseDetailRequest) {
        //初始化记录
        this.userId = UserManager.getInstance().getUserId();
        this.schoolId = courseDetailRequest.getSchoolId();
        this.classId = courseDetailRequest.getClassId();
        // TextUtils.isEmpty is true for both null and empty, so a request without a course id
        // stores "0" and courseId is never empty after this constructor.
        this.courseId = TextUtils.isEmpty(courseDetailRequest.getCourseId()) ? "0" : courseDetailRequest.getCourseId();
        this.periodId = courseDetailRequest.getPeriodId();
    }

    /**
     * Every field is a primitive or an immutable String, so the copy shares nothing that can
     * change under it.
     */
    public BaseStudyRecord(BaseStudyRecord request) {
        //深度拷贝
        this.userId = request.userId;
        this.schoolId = request.schoolId;
        this.classId = request.classId;
        this.periodId = request.periodId;
        this.courseId = request.courseId;
        this.knowledgeId = request.knowledgeId;
        this.contentId = request.contentId;
        this.contentType = request.contentType;
    }

    /**
     * Base records report 0.
     */
    public long getDuration(){
        return 0;
    }
}
