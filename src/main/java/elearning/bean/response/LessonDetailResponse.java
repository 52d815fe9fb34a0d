/*
 * Holds one lesson as the server describes it: timing, stream addresses, an IM info object, and
 * integer status and type codes. Boxed numeric fields come back as primitives through DomainUtil.
 * The is* methods turn the status and type codes into yes/no answers. isRecordVideoLock also reads
 * ServerTime, so its answer can change over time for the same object.
 */
package elearning.bean.response;

import android.text.TextUtils;

import com.obrario.libcommon.utils.DomainUtil;

import elearning.qsxt.utils.cache.ServerTime;

import java.io.Serializable;

/**
 * Java serialization of this object also writes imInfo, so ImInfoResponse must be Serializable
 * too, or writing fails with NotSerializableException.
 */
public class LessonDetailResponse implements Serializable {
    /**
     * isLiveVideo compares the type with the literal 1, which equals LIVE_VIDEO. Any other type,
     * including RECORD_VIDEO, reads as not live.
     */
    public static final int LIVE_VIDEO = 1;
    public static final int RECORD_VIDEO = 2;
    private Long duration;
    private String id;
    private ImInfoResponse imInfo;
    private Long liveBeginTime;
    private String name;
    private Long planBeginTime;
    private String pullHdlUrl;
    private String pullHlsUrl;
    private String pullHttpUrl;
    private String pullRtmpUrl;
    private String pullSnapUrl;
    private String rtcRoomToken;
    private Integer status;
    private Integer type;
    private String url;

    public long getDuration() {
        return DomainUtil.getSafeLong(this.duration);
    }

    public String getId() {
        return this.id;
    }

    public ImInfoResponse getImInfo() {
        return this.imInfo;
    }

    public long getLiveBeginTime() {
        return DomainUtil.getSafeLong(this.liveBeginTime);
    }

    public String getName() {
        return this.name;
    }

    public long getPlanBeginTime() {
        return DomainUtil.getSafeLong(this.planBeginTime);
    }

    public String getPullHdlUrl() {
        return this.pullHdlUrl;
    }

    public String getPullHlsUrl() {
        return this.pullHlsUrl;
    }

    public String getPullHttpUrl() {
        return this.pullHttpUrl;
    }

    public String getPullRtmpUrl() {
        return this.pullRtmpUrl;
    }

    public String getPullSnapUrl() {
        return this.pullSnapUrl;
    }

    public String getRtcRoomToken() {
        return this.rtcRoomToken;
    }

    public int getStatus() {
        return DomainUtil.getSafeInteger(this.status);
    }

    public int getType() {
        return DomainUtil.getSafeInteger(this.type);
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Each status check compares getStatus() with a fixed code: isNoStart uses 0, isLiving 1,
     * isLivingAbnormal -1 or 2, isLiveEnd 3, isTranscodeSuccess 4 and isTranscodeFailed 5.
     * LiveStatusResponse gives these same numbers LIVE_* names.
     */
    public boolean isLiveEnd() {
        return getStatus() == 3;
    }

    public boolean isLiveVideo() {
        return getType() == 1;
    }

    public boolean isLiving() {
        return getStatus() == 1;
    }

    public boolean isLivingAbnormal() {
        return getStatus() == -1 || getStatus() == 2;
    }

    public boolean isNoStart() {
        return getStatus() == 0;
    }

    /**
     * The lesson is locked when url is empty (TextUtils.isEmpty is true for null or "") or when
     * the planned start has not yet passed. With planBeginTime 1000 and a server time of 1000 it
     * is still locked; at 1001, with a url set, it opens.
     */
    public boolean isRecordVideoLock() {
        return TextUtils.isEmpty(getUrl()) || getPlanBeginTime() >= ServerTime.currentTime();
    }

    public boolean isTranscodeFailed() {
        return getStatus() == 5;
    }

    public boolean isTranscodeSuccess() {
        return getStatus() == 4;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImInfo(ImInfoResponse imInfo) {
        this.imInfo = imInfo;
    }

    public void setLiveBeginTime(Long liveBeginTime) {
        this.liveBeginTime = liveBeginTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlanBeginTime(Long planBeginTime) {
        this.planBeginTime = planBeginTime;
    }

    public void setPullHdlUrl(String pullHdlUrl) {
        this.pullHdlUrl = pullHdlUrl;
    }

    public void setPullHlsUrl(String pullHlsUrl) {
        this.pullHlsUrl = pullHlsUrl;
    }

    public void setPullHttpUrl(String pullHttpUrl) {
        this.pullHttpUrl = pullHttpUrl;
    }

    public void setPullRtmpUrl(String pullRtmpUrl) {
        this.pullRtmpUrl = pullRtmpUrl;
    }

    public void setPullSnapUrl(String pullSnapUrl) {
        this.pullSnapUrl = pullSnapUrl;
    }

    public void setRtcRoomToken(String rtcRoomToken) {
        this.rtcRoomToken = rtcRoomToken;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
