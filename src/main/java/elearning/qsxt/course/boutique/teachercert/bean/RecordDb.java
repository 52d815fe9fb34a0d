/*
 * Plain Room entity with accessors only. Each row ties a user, school, class and course to a
 * resource through two ids, a text resId and an int attributionResId, and adds a resource type, a
 * creation time, a save type and a time point. The id column is generated on insert.
 */
package elearning.qsxt.course.boutique.teachercert.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of record_table: where a user stopped in a resource (timePoint) of a course.
 * saveType 1 marks the user's own records, 0 the teacher's review audio.
 */
@Entity(tableName = "record_table")
public class RecordDb {

    /**
     * With autoGenerate, Room treats 0 as unset and assigns a new id on insert; a nonzero id is
     * written as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    private int userId;

    /**
     * An int, so values other than the two described above are stored without complaint.
     */
    private int saveType;

    private int schoolId;

    private int classId;

    private int courseId;

    /**
     * Kept as text, while attributionResId is an int; the two are set separately and nothing here
     * relates them.
     */
    private String resId;

    private int attributionResId;

    /**
     * Set only through its setter; unlike Session, no time is filled in automatically.
     */
    private long createTime;

    /**
     * An int, so the position is stored without fractions.
     */
    private int timePoint;

    private int resType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public int getAttributionResId() {
        return attributionResId;
    }

    public void setAttributionResId(int attributionResId) {
        this.attributionResId = attributionResId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(int timePoint) {
        this.timePoint = timePoint;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }
}
