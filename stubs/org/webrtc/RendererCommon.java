// Stand-in for Qiniu's WebRTC fork (org.webrtc.RendererCommon): the drawer and event types a renderer takes.
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    public interface GlDrawer {
        void release();
    }
}
