/*
 * Deprecated local frame callback that adds raw preview frames and per-texture rendering to
 * QNSurfaceTextureCallback. onRenderingFrame returns an int to its caller.
 */
package com.qiniu.droid.rtc;

import org.webrtc.VideoFrame;

@Deprecated
public interface QNLocalVideoCallback extends QNSurfaceTextureCallback {
    public void onPreviewFrame(byte[] data, int width, int height, int rotation,
                               int fmt, long timestampNs);

    public int onRenderingFrame(int texId, int width, int height, VideoFrame.TextureBuffer.Type textureBufferType,
                                long timestampNs);
}
