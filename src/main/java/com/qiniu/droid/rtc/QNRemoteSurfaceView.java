package com.qiniu.droid.rtc;

import android.content.Context;
import android.util.AttributeSet;

import com.qiniu.droid.rtc.renderer.video.RTCSurfaceView;

/**
 * Sub class of {@linkplain RTCSurfaceView}, used to render a remote user's video
 */
@Deprecated
public class QNRemoteSurfaceView extends RTCSurfaceView {
    private static final String TAG = "QNRemoteSurfaceView";

    private QNRemoteVideoCallback mRemoteVideoCallback;

    /**
     * Constructor
     *
     * @param context Context
     */
    public QNRemoteSurfaceView(Context context) {
        super(context);
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public QNRemoteSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Get remote user's video callback for {@link #setRemoteVideoCallback(QNRemoteVideoCallback)}
     */
    public QNRemoteVideoCallback getRemoteVideoCallback() {
        return mRemoteVideoCallback;
    }

    /**
     * Clears the local video callback, re-applies the remembered remote video callback and disables beauty.
     */
    public void restore() {
        // Order matters: the local callback is dropped first, then the remembered remote callback
        // goes back to the superclass. If none was ever remembered, null is passed.
        this.setLocalVideoCallback(null);
        this.setRemoteVideoCallback(mRemoteVideoCallback);
        this.setBeautyEnabled(false);
    }

    /**
     * Set remote user's video callback, and the corresponding method of
     * {@link QNRenderVideoCallback#onRenderingFrame(VideoFrame)} can be used for subsequent video rendering  after this setting takes effect.
     *
     * @param remoteVideoCallback The video callback interface of remote user
     */
    @Override
    public void setRemoteVideoCallback(QNRemoteVideoCallback remoteVideoCallback) {
        // The one-argument form always remembers the callback, so restore() re-applies it later.
        setRemoteVideoCallback(remoteVideoCallback, true);
    }

    /**
     * Set remote user's video callback, and the corresponding method of
     * {@link QNRenderVideoCallback#onRenderingFrame(VideoFrame)} can be used for subsequent video rendering  after this setting takes effect.
     *
     * @param remoteVideoCallback The video callback interface of remote user
     * @param cleanEnabled        Whether to remember the callback so that {@link #restore()} can re-apply it.
     */
    public void setRemoteVideoCallback(QNRemoteVideoCallback remoteVideoCallback, boolean cleanEnabled) {
        // The superclass always gets the new callback. Only the remembered copy depends on
        // cleanEnabled, so a callback set with false is replaced by the next restore().
        super.setRemoteVideoCallback(remoteVideoCallback);
        if (cleanEnabled) {
            mRemoteVideoCallback = remoteVideoCallback;
        }
    }

}
