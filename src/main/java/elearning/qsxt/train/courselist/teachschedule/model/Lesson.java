/*
 * Describes one scheduled lesson as a flat record that a schedule screen can show without further
 * lookups. It copies ids and names from the lesson's class and course. It also keeps access flags
 * with a message, the time span, place and progress, and the live class, videos, materials and
 * knowledge points that belong to the lesson. Nothing is derived: every field is stored exactly as
 * its setter receives it, so a caller must fill each field that later code reads.
 */
package elearning.qsxt.train.courselist.teachschedule.model;

import elearning.qsxt.train.clazz.model.LiveClass;
import elearning.qsxt.train.clazz.model.Video;
import elearning.qsxt.train.course.knowledge.model.KnowledgePoint;
import elearning.qsxt.train.course.materail.model.Material;

import java.util.List;

/**
 * 课程表中的一次课：由 ClassData 从排课及其所属班级、课程拼出
 */
public class Lesson {
    private String id;
    private String classId;
    private String className;
    private String courseId;
    private String courseName;
    private String courseCoverUrl;
    private boolean hasPaied;
    private boolean validPeriod;
    private String illegalMsg;
    /**
     * startDate and endDate are stored as given, with no unit attached and no ordering between
     * them enforced here.
     */
    private long startDate;
    private long endDate;
    private String address;
    /**
     * Stored without clamping, so its range depends entirely on the caller.
     */
    private float progress;
    /**
     * There is a single live class per lesson, whereas videos, materials and knowledge points are
     * lists.
     */
    private LiveClass liveClass;
    private List<Video> videoList;
    private List<Material> materialList;
    private List<KnowledgePoint> knowledgePointList;
    private boolean defOpen;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseCoverUrl() {
        return courseCoverUrl;
    }

    public void setCourseCoverUrl(String courseCoverUrl) {
        this.courseCoverUrl = courseCoverUrl;
    }

    public boolean hasPaied() {
        return hasPaied;
    }

    public void setHasPaied(boolean hasPaied) {
        this.hasPaied = hasPaied;
    }

    public boolean isValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(boolean validPeriod) {
        this.validPeriod = validPeriod;
    }

    public String getIllegalMsg() {
        return illegalMsg;
    }

    public void setIllegalMsg(String illegalMsg) {
        this.illegalMsg = illegalMsg;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public LiveClass getLiveClass() {
        return liveClass;
    }

    public void setLiveClass(LiveClass liveClass) {
        this.liveClass = liveClass;
    }

    public List<Video> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<Video> videoList) {
        this.videoList = videoList;
    }

    public void setMaterialList(List<Material> materialList) {
        this.materialList = materialList;
    }

    public void setKnowledgePointList(List<KnowledgePoint> knowledgePointList) {
        this.knowledgePointList = knowledgePointList;
    }

    public void setDefOpen(boolean defOpen) {
        this.defOpen = defOpen;
    }
}
