/*
 * Maps one row of a local ORMLite table: who studied (student, school and class ids), in which
 * course, on which item, and from when to when. The row id has no accessor here, and the upload
 * flag can be set but not read through this class.
 */
package elearning.qsxt.train.study.studyrecord;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地学习记录（表 PX_StudyURecord）：一次学习的起止时间，is_upload 为 1 表示待上传
 */
@DatabaseTable(tableName = "PX_StudyURecord")
public class StudyURecord {
    /**
     * generatedId: stays 0 on a new object until ORMLite inserts the row and fills in the value
     * the database assigned.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "student_id")
    private String studentId;
    @DatabaseField(columnName = "school_id")
    private String schoolId;
    @DatabaseField(columnName = "class_id")
    private String classId;
    @DatabaseField(columnName = "course_id")
    private String courseId;
    @DatabaseField(columnName = "data_id")
    private String dataId;
    @DatabaseField(columnName = "data_type")
    private int dataType;
    /**
     * Only a setter exists, so the flag is written through this object and read back only by
     * queries on the is_upload column.
     */
    @DatabaseField(columnName = "is_upload")
    private int upload;
    /**
     * Start and end sit in separate columns in the same unit, so a session's length is endTimeSpan
     * minus startTimeSpan. For example, a start of 1000 and an end of 61000 give 60000.
     */
    @DatabaseField(columnName = "start_time_span")
    private long startTimeSpan;
    @DatabaseField(columnName = "end_time_span")
    private long endTimeSpan;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public long getStartTimeSpan() {
        return startTimeSpan;
    }

    public void setStartTimeSpan(long startTimeSpan) {
        this.startTimeSpan = startTimeSpan;
    }

    public long getEndTimeSpan() {
        return endTimeSpan;
    }

    public void setEndTimeSpan(long endTimeSpan) {
        this.endTimeSpan = endTimeSpan;
    }
}
