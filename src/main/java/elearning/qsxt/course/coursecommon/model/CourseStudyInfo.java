/*
 * Holds one course study record as plain fields with getters and setters; the values are set from
 * outside and read back unchanged. Two accessors add logic: the score getter substitutes "0" for a
 * missing score, and isStudying interprets the numeric status.
 */
package elearning.qsxt.course.coursecommon.model;

import android.text.TextUtils;

public class CourseStudyInfo {
    private int status;
    private int duration;
    private String remark;
    private String startTime;
    private String avatarUrl;
    private String teacher;
    private String classroom;

    /**
     * 学习id
     */
    private String studyId;
    private String endTime;
    private String score;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns "0" when score is null or empty, so callers can show or parse it without a null
     * check; e.g. "" gives "0" and "85" gives "85".
     */
    public String getScore() {
        return TextUtils.isEmpty(score) ? "0" : score;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTeacher() {

        return teacher;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getStudyId() {

        return studyId;
    }


    /**
     * True only for status codes 1 and 3; any other value, including the default 0 of a freshly
     * built object, counts as not studying.
     */
    public boolean isStudying() {
        return status == 1 || status == 3;
    }

    public int getDuration() {

        return duration;
    }

    public int getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
    public String getRemark() {
        return remark;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }
}
