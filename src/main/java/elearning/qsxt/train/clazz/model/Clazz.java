/*
 * Holds one class from the class list together with its courses, and apart from getIllegalTypeStr
 * it only stores values. That method compares the device clock with beginTime and endTime, so both
 * must be in milliseconds since the epoch, as System.currentTimeMillis is.
 */
package elearning.qsxt.train.clazz.model;

import java.util.List;

/**
 * 班级：GetClassListManager 从班级列表接口逐项填充
 */
public class Clazz {
    private String classId;
    private String className;
    private String coverUrl;
    private boolean validPeriod;
    private boolean hasPaid;
    /**
     * Bounds of the class period, compared against System.currentTimeMillis in getIllegalTypeStr.
     */
    private long beginTime;
    private long endTime;
    private List<Course> courseList;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(boolean validPeriod) {
        this.validPeriod = validPeriod;
    }

    public boolean hasPaid() {
        return hasPaid;
    }

    public void setHasPaid(boolean hasPaid) {
        this.hasPaid = hasPaid;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<Course> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
    }

    /**
     * 班级不在有效期内的提示：尚未开始、已经结束，或在时间段内却被关闭
     */
    public String getIllegalTypeStr() {
        long currentTime = System.currentTimeMillis();
        if (currentTime < beginTime) {
            return "该班级尚未开始.";
        } else if (currentTime > endTime) {
            return "该班级已经结束.";
        }
        // Reached when now lies within the period, bounds included; with beginTime 100, endTime
        // 200 and now 150, the closed message is returned.
        return "该班级已关闭.";
    }
}
