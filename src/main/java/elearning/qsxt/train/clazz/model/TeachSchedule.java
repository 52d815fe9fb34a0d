/*
 * One scheduled session of a Course, a plain holder filled by setters with no logic. It links the
 * session's LiveClass with its videos, materials and Knowledge entries; each reference stays null
 * until it is set.
 */
package elearning.qsxt.train.clazz.model;

import elearning.qsxt.train.course.materail.model.Material;

import java.util.List;

/**
 * 一次排课：时间、地点、进度，以及这次课的直播、视频、资料和知识点
 */
public class TeachSchedule {
    private String teachScheduleId;
    private String address;
    /**
     * Start and end stored as long values exactly as given; nothing checks that start comes before
     * end.
     */
    private long startDate;
    private long endDate;
    /**
     * No range is enforced here; any double is stored.
     */
    private double progress;
    /**
     * Null when the session has no live class set.
     */
    private LiveClass liveClass;
    private List<Video> videoList;
    /**
     * Uses the same material type as Course.
     */
    private List<Material> materialList;
    /**
     * Entries of the Knowledge type in this package, not the KnowledgePoint type of the knowledge
     * package.
     */
    private List<Knowledge> knowledgeList;

    public String getTeachScheduleId() {
        return teachScheduleId;
    }

    public void setTeachScheduleId(String teachScheduleId) {
        this.teachScheduleId = teachScheduleId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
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

    public List<Material> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<Material> materialList) {
        this.materialList = materialList;
    }

    public List<Knowledge> getKnowledgeList() {
        return knowledgeList;
    }

    public void setKnowledgeList(List<Knowledge> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }
}
