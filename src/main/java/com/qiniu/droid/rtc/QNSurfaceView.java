/*
 * Renders video frames on a WebRTC surface view and lets an optional callback see each frame
 * before it is drawn. A flag makes init run at most once until release clears it. A lock guards
 * the callback, so it can be replaced while frames are still being delivered.
 */
package com.qiniu.droid.rtc;

import android.content.Context;
import android.util.AttributeSet;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;

/**
 * Customized implementation of {@link SurfaceView}, which is used to display user's video.
 */
public class QNSurfaceView extends SurfaceViewRenderer {

    /**
     * Lets onFrame and setRenderVideoCallback agree on one callback for the null check and the
     * call that follows it.
     */
    private final Object mRenderVideoLock = new Object();

    private boolean mInitialized = false;

    private QNRenderVideoCallback mRenderVideoCallback;

    /**
     * 初始化实例的构筑方法。
     *
     * @param context
     */
    public QNSurfaceView(Context context) {
        super(context);
    }

    /**
     * 初始化实例的构筑方法。
     *
     * @param context
     * @param attrs
     */
    public QNSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * See {@link SurfaceViewRenderer#init(EglBase.Context, RendererCommon.RendererEvents, int[], RendererCommon.GlDrawer)}
     */
    @Override
    public void init(EglBase.Context eglcontext, RendererCommon.RendererEvents rendererevents, int[] aconfigattributes, RendererCommon.GlDrawer glDrawer) {
        // A second init before release returns here, so the underlying renderer is never
        // initialized twice.
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        super.init(eglcontext, rendererevents, aconfigattributes, glDrawer);
    }

    /**
     * See {@link SurfaceViewRenderer#onFrame(VideoFrame)}
     */
    @Override
    public void onFrame(VideoFrame videoframe) {
        if (mRenderVideoCallback != null) {
            // The outer unlocked check skips the lock when no callback is set. The inner check
            // repeats it because setRenderVideoCallback(null) may run between the two checks.
            synchronized (mRenderVideoLock) {
                if (mRenderVideoCallback != null) {
                    mRenderVideoCallback.onRenderingFrame(videoframe);
                }
            }
        }
        // The frame is drawn whether or not a callback is set, and only after any callback
        // returns.
        super.onFrame(videoframe);
    }

    /**
     * See {@link SurfaceViewRenderer#release()}
     */
    @Override
    public void release() {
        super.release();
        // Cleared after super.release(), so a later init sets the renderer up again.
        mInitialized = false;
    }

    /**
     * 用于本地或远端用户的视频回调函数，用来做数据的预处理，其中 {@link QNRenderVideoCallback#onRenderingFrame(VideoFrame)} 每一帧视频回调更新时都会被触发
     *
     * @param renderVideoCallback 用于本地或远端用户的视频回调函数
     */
    public void setRenderVideoCallback(QNRenderVideoCallback renderVideoCallback) {
        synchronized (mRenderVideoLock) {
            mRenderVideoCallback = renderVideoCallback;
        }
    }
}
