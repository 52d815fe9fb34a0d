package com.qiniu.droid.rtc;

import org.webrtc.VideoFrame;

/**
 * Interface definition for a callback to be invoked for video frame rendering.
 */
public interface QNRenderVideoCallback {
    /**
     * Video frame rendering callback
     *
     * @param videoFrame {@linkplain VideoFrame} for local or remote user
     */
    void onRenderingFrame(VideoFrame videoFrame);
}
