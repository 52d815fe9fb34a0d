/*
 * Room entity for user_pageinfo_table rows, each tying one page stay or action to a user, school,
 * class, course and catalog, with a start and an end time. Apart from plain accessors, it has a
 * String overload of setCourseId that turns a text id into the int column.
 */
package elearning.qsxt.common.userbehavior.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 用户页面访问记录（表 user_pageinfo_table）：一次页面停留或一次操作
 */
@Entity(tableName = "user_pageinfo_table")
public class UserPageInfo {
    /**
     * With autoGenerate, Room treats an id of 0 as unset and assigns a new one on insert, so a
     * fresh object can be inserted without setting it.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int userId;
    /**
     * Stored as text, unlike the other ids, which are ints.
     */
    private String catalogId;
    private int schoolId;
    private int userType;
    private int classId;
    private int courseId;
    private String pageName;
    private String actionName;
    private long startTime;
    private long endTime;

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

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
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

    /** Course ids that are not numbers are stored as 0. */
    public void setCourseId(String courseId) {
        // Turns a text course id into the int column without throwing. Examples: " 42 " is trimmed
        // and gives 42, "abc" gives 0, and null gives 0. A number too large for an int also throws
        // NumberFormatException and so becomes 0.
        try {
            this.courseId = courseId == null ? 0 : Integer.parseInt(courseId.trim());
        } catch (NumberFormatException e) {
            this.courseId = 0;
        }
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
