package com.qiniu.droid.rtc;

/**
 * The video callback interface of remote user, maintain implementation of
 * {@linkplain QNRenderVideoCallback} for render data and {@linkplain QNSurfaceTextureCallback} for OpenGL
 */
@Deprecated
public interface QNRemoteVideoCallback extends QNRenderVideoCallback, QNSurfaceTextureCallback {
}
