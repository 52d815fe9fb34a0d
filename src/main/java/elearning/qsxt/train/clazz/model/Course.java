/*
 * One course inside a Clazz, a plain holder filled by setters with no logic or checks. Its video
 * and material lists sit beside the per-session lists held in each TeachSchedule.
 */
package elearning.qsxt.train.clazz.model;

import elearning.qsxt.train.course.materail.model.Material;

import java.util.List;

/**
 * 班级中的一门课程，带排课、资料和视频列表
 */
public class Course {
    private String courseId;
    private String courseName;
    private String coverUrl;
    /**
     * Sessions of this course; each list stays null until its setter is called, so check for null
     * before iterating.
     */
    private List<TeachSchedule> teachScheduleList;
    private List<Material> materialList;
    /**
     * Course-level videos, which may include directory nodes as well as playable entries.
     */
    private List<Video> videoList;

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public List<TeachSchedule> getTeachScheduleList() {
        return teachScheduleList;
    }

    public void setTeachScheduleList(List<TeachSchedule> teachScheduleList) {
        this.teachScheduleList = teachScheduleList;
    }

    public List<Material> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<Material> materialList) {
        this.materialList = materialList;
    }

    public List<Video> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<Video> videoList) {
        this.videoList = videoList;
    }
}
