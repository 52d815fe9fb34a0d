/*
 * Receives camera capture events: raw preview bytes with size, rotation and format code, rendered
 * texture frames, and capture start and stop. Frame timestamps are in nanoseconds.
 */
package com.qiniu.droid.rtc;

import org.webrtc.VideoFrame;

public interface QNCaptureVideoCallback {
    //采集了视频帧回调
    public void onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long timestampNs);

    //渲染某一帧视频回调
    public void onRenderingFrame(VideoFrame.TextureBuffer textureBuffer, long timestampNs);

    //采集视频开始回调
    public void onCaptureStarted();

    //采集视频停止回调
    public void onCaptureStopped();
}
