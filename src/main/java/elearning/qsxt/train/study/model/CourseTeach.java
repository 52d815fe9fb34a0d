/*
 * Holds what one course offers a student in one class, plus the ids of the last items studied.
 * Most of it arrives through deserialization and is read through getters, and the nested types
 * expose their content fields through getters only. Two steps derive values from that data.
 * initTeachScheduleVideoTime fills in missing start times so videos can be grouped by day. The
 * static path helpers turn a video address into a local file path, and into an address served by
 * the local training server; LessonVideo and Courseware both reuse these helpers.
 */
package elearning.qsxt.train.study.model;

import android.text.TextUtils;

import com.obrario.libcommon.utils.MD5Util;

import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.localserver.train.TrainServerRunner;

import java.util.List;

/**
 * 一门课程在一个班级里的学习数据（学习数据接口的 "data"，Gson 按字段名填充）：
 * 排课视频、直播、资料、课件树，以及上次学习到的各项编号
 */
public class CourseTeach {
    /**
     * Each of these ids stays 0 if the reply omits it.
     */
    private int lastStudyTeachScheduleVideoId;
    private int lastStudyCourseMaterialId;
    private int lastStudyCoursewareId;
    private List<TeachScheduleVideo> teachScheduleVideoList;
    private List<LivingVideo> livingList;
    private List<Material> materialList;
    private List<Courseware> coursewareList;

    public int getLastStudyTeachScheduleVideoId() {
        return lastStudyTeachScheduleVideoId;
    }

    public int getLastStudyCourseMaterialId() {
        return lastStudyCourseMaterialId;
    }

    public int getLastStudyCoursewareId() {
        return lastStudyCoursewareId;
    }

    public List<TeachScheduleVideo> getTeachScheduleVideoList() {
        return teachScheduleVideoList;
    }

    public List<LivingVideo> getLivingList() {
        return livingList;
    }

    public List<Material> getMaterialList() {
        return materialList;
    }

    public List<Courseware> getCoursewareList() {
        return coursewareList;
    }

    /**
     * 课堂视频按开始时间分到各天：没有开始时间的视频用结束时间代替
     */
    public void initTeachScheduleVideoTime() {
        // A null list is skipped, and null entries inside it are skipped one by one.
        if (teachScheduleVideoList != null) {
            for (TeachScheduleVideo video : teachScheduleVideoList) {
                // Only a begin time of exactly 0 counts as missing. For example, a video with
                // begin 0 and end 1700 gets 1700 as its begin, so it falls on the day it ended.
                // Call this before grouping; otherwise videos without a begin time all collapse
                // onto time 0.
                if (video != null && video.beginTime == 0) {
                    // Writes the nested class's private field directly, which the enclosing class
                    // is allowed to do; TeachScheduleVideo has no setter for it.
                    video.beginTime = video.endTime;
                }
            }
        }
    }

    /**
     * 视频下载到加密视频目录，文件名取地址的 MD5 加原扩展名
     */
    static String getVideoLocalPath(String contentUrl) {
        // A null or empty address gives null, and getVideoLocalServerPath passes that null
        // through.
        if (TextUtils.isEmpty(contentUrl)) {
            return null;
        }
        // Drops the query string so that a dot inside it is not mistaken for the extension.
        String path = contentUrl.split("\\?")[0];
        int dot = path.lastIndexOf('.');
        // Takes the extension only when the last dot comes after the last slash.
        // "a/b/clip.mp4?t=1" gives ".mp4", while "a/v.d/clip" has its dot in a directory name and
        // gives "".
        String extension = dot > path.lastIndexOf('/') ? path.substring(dot) : "";
        // The hash covers the full address, including its query. So the same file reached with
        // different query strings is stored under different names.
        return ResourceFactory.BASE_PATH_ON_SDCARD_PEIXUN_ENCRYPT_VIDEO + "/" + MD5Util.getMD5String(contentUrl) + extension;
    }

    static String getVideoLocalServerPath(String contentUrl) {
        String localPath = getVideoLocalPath(contentUrl);
        // Prefixes the absolute local path with the local server's host, so playback fetches the
        // file through that server.
        return localPath == null ? null : TrainServerRunner.getHost() + localPath;
    }

    public static class TeachScheduleVideo {
        private String id;
        private String name;
        private long beginTime;
        private long endTime;
        private String contentUrl;
        private long contentSize;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public long getContentSize() {
            return contentSize;
        }
    }

    public static class LivingVideo {
        private String id;
        private String name;
        private long beginTime;
        private long endTime;
        private String pullUrl;
        private int status;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getPullUrl() {
            return pullUrl;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * 课程资料；本地文件名为地址的 MD5 加 "_" 加资料名
     */
    public static class Material {
        private String id;
        private String name;
        private String contentUrl;
        private String classId;
        private String courseId;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public String getClassId() {
            return classId;
        }

        /**
         * Unlike the content fields, classId and courseId can be set after loading.
         */
        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getFilePath() {
            // Joining the hash and the name with "_" gives two materials with the same name but
            // different addresses distinct files. The name itself is used exactly as received.
            return ResourceFactory.BASE_PATH_ON_SDCARD_PEIXUN_MATERIAL + "/" + MD5Util.getMD5String(contentUrl) + "_" + name;
        }
    }

    /**
     * 课件树的一个节点：章（level 1）、节（level 2）或叶子；叶子带视频地址。
     * resourceId 是 CourseTeachData 按层级选的行布局
     */
    public static class Courseware {
        private String id;
        private String name;
        private String contentUrl;
        private List<Courseware> childCourseWare;
        private String parentId;
        private String classId;
        private String courseId;
        private int level;
        private int resourceId;
        private long studyTime;
        private boolean expand;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public List<Courseware> getChildCourseWare() {
            return childCourseWare;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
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

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getResourceId() {
            return resourceId;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        public long getStudyTime() {
            return studyTime;
        }

        public void setStudyTime(long studyTime) {
            this.studyTime = studyTime;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        /**
         * Uses the same path rule as the enclosing class, so a courseware video and a LessonVideo
         * with the same address resolve to the same local file.
         */
        public String getVideoLocalPath() {
            return CourseTeach.getVideoLocalPath(contentUrl);
        }

        public String getVideoLocalServerPath() {
            return CourseTeach.getVideoLocalServerPath(contentUrl);
        }
    }
}
