package com.qiniu.droid.rtc;

/**
 * Audio or video track's statistics report
 */
public class QNStatisticsReport {
    /**
     * The userId 用户 ID
     */
    public String userId;

    /**
     * The trackId 音视频轨道 ID
     */
    public String trackId;

    /**
     * The trackKind 音视频轨道种类
     */
    public QNTrackKind trackKind;

    /**
     * The videoBitrate 视频比特率
     */
    public int videoBitrate;

    /**
     * The videoPacketLostRate 视频丢包率
     */
    public int videoPacketLostRate;

    /**
     * The audioBitrate 音频比特率
     */
    public int audioBitrate;

    /**
     * The audioPacketLostRate 音频丢包率
     */
    public int audioPacketLostRate;

    /**
     * The frameRate 帧率
     */
    public int frameRate;

    /**
     * The width 宽度
     */
    public int width;

    /**
     * The height 高度
     */
    public int height;

    @Override
    public String toString() {
        // Video fields come first, then audio. For example, "u1: [800,0,30,640,480], [64,0]". A
        // null userId prints as "null".
        return userId + ": " + "[" + videoBitrate + "," + videoPacketLostRate + "," + frameRate + "," + width + "," + height + "], " +
                "[" + audioBitrate + "," + audioPacketLostRate + "]";
    }
}
