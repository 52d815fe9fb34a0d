/*
 * A plain holder for a session's live broadcast, filled through setters with no checks. Callers
 * can read back the id, name, pull url and status.
 */
package elearning.qsxt.train.clazz.model;

/**
 * 排课的直播课：频道、推拉流地址和状态（0 和 3 表示正在直播）
 */
public class LiveClass {
    private String id;
    private String name;
    /**
     * Begin and end times are stored as long values exactly as given.
     */
    private long beginTime;
    private long endTime;
    private String channelId;
    private String channelName;
    /**
     * Stream address that viewers play from.
     */
    private String pullUrl;
    /**
     * Stream address the broadcaster sends to.
     */
    private String pushUrl;
    /**
     * Status code; per the class note, 0 and 3 mean live, and no other value is interpreted here.
     */
    private int status;
    private String statusName;
    private int teacherId;
    /**
     * This session id is an int, whereas TeachSchedule keeps its own id as a String.
     */
    private int teachScheduleId;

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

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeachScheduleId(int teachScheduleId) {
        this.teachScheduleId = teachScheduleId;
    }
}
