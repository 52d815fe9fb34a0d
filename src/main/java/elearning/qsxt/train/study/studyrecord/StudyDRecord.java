/*
 * Maps one downloaded study record to a row of the PX_StudyDRecord table through ORMLite. The
 * three fields read from the reply have getters only. The student, school, class and course ids
 * have both setters and getters, so a record can be stamped before it is saved and read back after
 * loading.
 */
package elearning.qsxt.train.study.studyrecord;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 从服务器下载的学习记录（表 PX_StudyDRecord）：某条学习数据已学习的总时长。
 * Gson 按字段名读 dataId、dataType、duration，学员、学校、班级和课程由调用方填入
 */
@DatabaseTable(tableName = "PX_StudyDRecord")
public class StudyDRecord {
    /**
     * Local row key generated by the database on insert, separate from dataId.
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
     * Total time, kept as a long without conversion.
     */
    @DatabaseField(columnName = "duration")
    private long duration;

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

    /**
     * The getter names differ from the field names, for example getStudyDataId reads dataId. The
     * stored column comes from columnName, so renaming a getter does not change the table.
     */
    public String getStudyDataId() {
        return dataId;
    }

    public int getStudyDataType() {
        return dataType;
    }

    public long getDuration() {
        return duration;
    }
}
