// Stand-in for Qiniu's WebRTC fork (org.webrtc.VideoSink): receives video frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
