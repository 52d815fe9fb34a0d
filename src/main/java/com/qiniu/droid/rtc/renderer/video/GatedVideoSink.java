/*
 * Forwards video frames to a replaceable target sink, with a switch that stops forwarding without
 * stopping the notifications. For each frame it forwards only when enabled, then fires the ready
 * listener once per non-null target assigned and the first-frame listener once for the sink's
 * lifetime. A null target drops frames and fires nothing.
 */
package com.qiniu.droid.rtc.renderer.video;

import org.webrtc.Logging;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class GatedVideoSink implements VideoSink {
    private VideoSink target;
    private boolean enabled = true;
    private RenderReadyListener readyListener;
    private FirstFrameListener firstFrameListener;
    private boolean firstFrameSent = false;
    private boolean readySignalled = false;

    public synchronized void setTarget(VideoSink target) {
        Logging.d("RTCVideoSink", "setTarget()");
        this.target = target;
        // Assigning a non-null target re-arms the ready signal, so the next frame calls onReady
        // again; setting null leaves the flag as it was.
        if (target != null) {
            this.readySignalled = false;
        }
    }

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        if (target == null) {
            return;
        }

        // A disabled sink still counts frames for the listeners below, so onReady and onFirstFrame
        // can fire while nothing is forwarded.
        if (enabled) {
            target.onFrame(frame);
        }
        if (!readySignalled) {
            readySignalled = true;
            if (readyListener != null) {
                readyListener.onReady();
            }
        }

        // Unlike readySignalled this flag is never reset, so onFirstFrame fires at most once per
        // instance.
        if (!firstFrameSent) {
            firstFrameSent = true;
            if (firstFrameListener != null) {
                firstFrameListener.onFirstFrame();
            }
        }
    }

    public VideoSink getTarget() {
        return this.target;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void setReadyListener(RenderReadyListener listener) {
        this.readyListener = listener;
    }

    public void setFirstFrameListener(FirstFrameListener listener) {
        this.firstFrameListener = listener;
    }

    public interface FirstFrameListener {
        void onFirstFrame();
    }
}
