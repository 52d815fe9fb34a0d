/*
 * A plain holder for one exam's schedule entry, filled through setters with no checks. The start
 * and end times are milliseconds, so an exam lasting two hours has endTime equal to startTime plus
 * 7,200,000.
 */
package elearning.qsxt.degree.course.examschedule;

/**
 * 考试安排；时间为毫秒
 */
public class ExamSchedule {
    private String examId;
    private String examName;
    private String examType;
    private String teachPlanCourseId;
    private String address;
    private String room;
    /**
     * Start and end are stored separately, and nothing here checks that the end is not earlier
     * than the start.
     */
    private long startTime;
    private long endTime;

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getTeachPlanCourseId() {
        return teachPlanCourseId;
    }

    public void setTeachPlanCourseId(String teachPlanCourseId) {
        this.teachPlanCourseId = teachPlanCourseId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
