/*
 * Carries a live stream's status code and its RTMP play address, read-only once Gson fills them.
 * An absent address reads as null.
 */
package elearning.qsxt.degree.find.live.model;

/**
 * 直播详情（由 Gson 解析）：状态见 FindParams.LIVE_STATUS
 */
public class LiveDetail {
    private int liveStatus;
    private String rtmpPlayUrl;

    public int getLiveStatus() {
        return liveStatus;
    }

    public String getRtmpPlayUrl() {
        return rtmpPlayUrl;
    }
}
