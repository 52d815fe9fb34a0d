/*
 * Holds one item in the lesson video list, whichever of the three kinds it is. getLiveStatusName
 * turns the live status into a label, and isLiving tests the kind. The two path methods reuse
 * CourseTeach's rules for where a downloaded copy is stored and how it is played back.
 */
package elearning.qsxt.train.study.model;

/**
 * 课堂中的一个视频：排课视频（type 1）、当作视频展示的课件（type 2）或直播（type 4）。
 * 直播的 liveStatus 取 LIVING、TRANSCODING、PLAYBACK、NOT_STARTED 之一
 */
public class LessonVideo {
    /**
     * These are the values for liveStatus, and getLiveStatusName maps each one to a label.
     */
    public static final int LIVING = 0;
    public static final int TRANSCODING = 1;
    public static final int PLAYBACK = 2;
    public static final int NOT_STARTED = 3;

    private String id;
    private String name;
    private String classId;
    private String courseId;
    private int type;
    private long beginTime;
    private long endTime;
    private String contentUrl;
    private long contentSize;
    private int liveStatus;
    private long studyTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setContentSize(long contentSize) {
        this.contentSize = contentSize;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * Any value outside the four constants, such as a status of 7, falls back to the generic live
     * label rather than failing.
     */
    public String getLiveStatusName() {
        switch (liveStatus) {
            case LIVING:
                return "直播中";
            case TRANSCODING:
                return "转码中";
            case PLAYBACK:
                return "回放";
            case NOT_STARTED:
                return "未开始";
            default:
                return "直播";
        }
    }

    /**
     * Decides by type alone: any type 4 item counts as live whatever its liveStatus, including one
     * in PLAYBACK.
     */
    public boolean isLiving() {
        return type == 4;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    /**
     * 下载后的本地文件（按字节加密保存在加密视频目录）
     */
    public String getVideoLocalPath() {
        // Shares its derivation with Courseware, so the same address always maps to the same file
        // whichever model asks.
        return CourseTeach.getVideoLocalPath(contentUrl);
    }

    /**
     * 本地文件经培训本地服务解密播放的地址
     */
    public String getVideoLocalServerPath() {
        // Returns null whenever contentUrl is null or empty, the same as getVideoLocalPath.
        return CourseTeach.getVideoLocalServerPath(contentUrl);
    }
}
