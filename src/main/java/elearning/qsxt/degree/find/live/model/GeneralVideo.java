/*
 * Flattens a live session, a trailer or a replay into one list-row model, so a list can show all
 * three the same way. Each constructor sets category (1, 2 or 3) with its two display labels and
 * copies only the fields that kind has; the rest keep defaults of null or 0, so a trailer row has
 * no url and a replay row no roomId. The is- checks read category and focus, while isBrowse
 * instead looks up the schedule id in a comma-joined list kept in the user cache.
 */
package elearning.qsxt.degree.find.live.model;

import android.text.TextUtils;

import elearning.common.utils.cache.UserCache;
import elearning.qsxt.degree.find.live.util.FindUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 发现模块，综合了Presenter控制器的特点抽象而成的列表体中的单条内容的数据model
 * 
 */
public class GeneralVideo implements Serializable {

    private static final long serialVersionUID = 1980880466132407540L;

    private int category;// 1：直播 2：预告，3：回放
    private String categoryName;// 表格上的分类文字
    private String videoTypeName;// fragment上的文字显示
    private String scheduleId;// 排课号
    private String scheduleName;// 排课名称
    private String scheduleCoverImageUrl;
    private String courseId;// 课程号
    private String url;// 播放地址
    /**
     * Only the live constructor sets this; trailer and replay rows keep 0.
     */
    private int status;// 排课状态
    private String roomId;// 直播间id
    /**
     * Set for live rows only.
     */
    private int onlineCount;// 在线人数
    /**
     * Set for trailer rows only.
     */
    private int studentCount;// 预约人数

    /**
     * Set for trailer rows only, so live and replay rows read as not followed.
     */
    private int focus;// 是否关注 0：不关注 1：关注
    /**
     * Set for replay rows only.
     */
    private int browseCount;// 浏览数

    /**
     * Live rows take the RTMP stream as url and are the only kind given status, roomId and
     * onlineCount.
     */
    public GeneralVideo(LiveModel.LiveSvcData liveSvcData) {
        setCategory(1);// 直播
        setCategoryName("直播");// 文字在表格
        setVideoTypeName("直播中");// 文字在fragment

        setScheduleId(liveSvcData.getScheduleId());
        setScheduleName(liveSvcData.getScheduleName());
        setScheduleCoverImageUrl(liveSvcData.getScheduleCoverImageUrl());
        setCourseId(liveSvcData.getCourseId());
        setUrl(liveSvcData.getRtmpPlayUrl());// rtmp播放地址
        setStatus(liveSvcData.getStatus());
        setRoomId(liveSvcData.getRoomId());

        setOnlineCount(liveSvcData.getOnlineCount());
    }

    /**
     * Trailer rows get no url, so url stays null; studentCount and focus come only from here.
     */
    public GeneralVideo(TrailerModel.TrailerSvcData trailerSvcData) {
        setCategory(2);// 预告
        setCategoryName("预告");
        setVideoTypeName("直播预告");

        setScheduleId(trailerSvcData.getScheduleId());
        setScheduleName(trailerSvcData.getScheduleName());
        setScheduleCoverImageUrl(trailerSvcData.getScheduleCoverImageUrl());
        setCourseId(trailerSvcData.getCourseId());

        setStudentCount(trailerSvcData.getStudentCount());
        setFocus(trailerSvcData.getFocus());
    }

    /**
     * Replay rows use the on-demand stream as url and carry the browse count, with status and
     * roomId left at 0 and null.
     */
    public GeneralVideo(VideoModel.VideoSvcData videoSvcData) {
        setCategory(3);// 回放
        setCategoryName("回放");
        setVideoTypeName("直播回放");

        setScheduleId(videoSvcData.getScheduleId());
        setScheduleName(videoSvcData.getScheduleName());
        setScheduleCoverImageUrl(videoSvcData.getScheduleCoverImageUrl());
        setCourseId(videoSvcData.getCourseId());

        setUrl(videoSvcData.getUrl());// 点播流地址

        setBrowseCount(videoSvcData.getBrowseCount());
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getVideoTypeName() {
        return videoTypeName;
    }

    public void setVideoTypeName(String videoTypeName) {
        this.videoTypeName = videoTypeName;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public String getScheduleCoverImageUrl() {
        return scheduleCoverImageUrl;
    }

    public void setScheduleCoverImageUrl(String scheduleCoverImageUrl) {
        this.scheduleCoverImageUrl = scheduleCoverImageUrl;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    /**
     * 是否已经浏览
     * 
     * @return
     */
    public boolean isBrowse() {
        // The key holds viewed schedule ids joined by commas; an empty or null value means nothing
        // has been viewed and returns false.
        String browse = UserCache.getString("keyBrowseSchedule");
        if (!TextUtils.isEmpty(browse)) {
            List<String> scheduleIds = FindUtil.splitString(browse, ",");
            // List.contains compares whole strings, so an id that only shares a prefix with a
            // stored id does not match.
            if (scheduleIds.contains(scheduleId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否已经收藏
     * 
     * @return
     */
    public boolean isFocus() {
        // Any value other than 1 counts as not followed, including the default 0 on live and
        // replay rows.
        return getFocus() == 1;
    }

    /**
     * 是否是直播
     * 
     * @return
     */
    public boolean isLive() {
        // For rows built by the constructors exactly one of isLive, isTrailer and isVideo is true;
        // a category set to any other number makes all three false.
        return getCategory() == 1;
    }

    /**
     * 是否是预告
     * 
     * @return
     */
    public boolean isTrailer() {
        return getCategory() == 2;
    }

    /**
     * 是否是回放
     * 
     * @return
     */
    public boolean isVideo() {
        return getCategory() == 3;
    }

}
