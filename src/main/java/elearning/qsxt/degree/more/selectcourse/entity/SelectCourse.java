/*
 * Holds one course in the course-selection list: ids, name, cover, courseware address, term, time
 * window and four boolean flags. Each flag is set on its own, and nothing here keeps them
 * consistent. For example, hasSelected and canSelected can both be true if a caller sets them that
 * way.
 */
package elearning.qsxt.degree.more.selectcourse.entity;

/**
 * 选课列表中的一门课程
 */
public class SelectCourse {
    /**
     * These ids are ints, while ExamSchedule keeps teachPlanCourseId as a String. Matching a
     * selected course against an exam entry therefore needs a conversion, for example 42 against
     * "42".
     */
    private int courseId;
    private int teachingPlanCourseId;
    private String courseName;
    private String courseCoverImgUrl;
    private String coursewareUrl;
    private int term;
    private long startTime;
    private long endTime;
    private boolean optional;
    private boolean hasSelected;
    private boolean canSelected;
    private boolean canWithdraw;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getTeachingPlanCourseId() {
        return teachingPlanCourseId;
    }

    public void setTeachingPlanCourseId(int teachingPlanCourseId) {
        this.teachingPlanCourseId = teachingPlanCourseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseCoverImgUrl() {
        return courseCoverImgUrl;
    }

    public void setCourseCoverImgUrl(String courseCoverImgUrl) {
        this.courseCoverImgUrl = courseCoverImgUrl;
    }

    public void setCoursewareUrl(String coursewareUrl) {
        this.coursewareUrl = coursewareUrl;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * The four flags default to false, so a course built without calling their setters reads as
     * neither optional, selected, selectable nor withdrawable.
     */
    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public boolean isHasSelected() {
        return hasSelected;
    }

    public void setHasSelected(boolean hasSelected) {
        this.hasSelected = hasSelected;
    }

    public boolean isCanSelected() {
        return canSelected;
    }

    public void setCanSelected(boolean canSelected) {
        this.canSelected = canSelected;
    }

    public boolean isCanWithdraw() {
        return canWithdraw;
    }

    public void setCanWithdraw(boolean canWithdraw) {
        this.canWithdraw = canWithdraw;
    }
}
