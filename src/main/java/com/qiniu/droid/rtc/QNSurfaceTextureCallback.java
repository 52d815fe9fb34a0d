package com.qiniu.droid.rtc;

/**
 * The video callback interface of OpenGL
 */
@Deprecated
public interface QNSurfaceTextureCallback {
    /**
     * Callback fired as soon as the OpenGL is created.
     */
    void onSurfaceCreated();

    /**
     * Callback fired as soon as the OpenGL changes. This is guaranteed to be called after {@link #onSurfaceCreated()}.
     *
     * @param width  int
     * @param height int
     */
    void onSurfaceChanged(int width, int height);

    /**
     * Callback fired as soon as the OpenGL is destroyed.
     */
    void onSurfaceDestroyed();
}
