/*
 * A WebRTC SurfaceViewRenderer that can run texture frames through a beauty processor and a local
 * callback on the GL render thread before drawing them. onFrame posts the GL work to the render
 * thread and blocks the caller until that work signals completion, then calls super.onFrame with
 * the buffer's texture id and type replaced. Surface lifecycle callbacks record the size and clear
 * the created/changed flags, and the render thread then resets the processor and reports the
 * surface events on the next beauty frame. Frames marked for callback go only to the local preview
 * callback and are not drawn.
 */
package com.qiniu.droid.rtc.renderer.video;

import android.content.Context;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.qiniu.droid.beauty.BeautyProcessor;
import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.QNFourCC;
import com.qiniu.droid.rtc.QNLocalVideoCallback;
import com.qiniu.droid.rtc.QNRemoteVideoCallback;
import com.qiniu.droid.rtc.QNRenderVideoCallback;
import com.qiniu.droid.rtc.util.FeatureSwitch;

import org.webrtc.Logging;
import org.webrtc.NV21Buffer;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;

public class RTCSurfaceView extends SurfaceViewRenderer {

    private static final String TAG = "RTCSurfaceView";

    private QNBeautySetting mBeautySetting;
    private QNRemoteVideoCallback mRemoteVideoCallback;
    private QNLocalVideoCallback mLocalVideoCallback;
    private BeautyProcessor mBeautyProcessor;
    /**
     * Handshake flag: set by the render-thread task and cleared by the waiting frame thread, both
     * under mWaitBeautyDoneLock.
     */
    private boolean mWaitBeautyDone;
    private Object mWaitBeautyDoneLock = new Object();
    /**
     * Held by the render task and by surfaceDestroyed around their use of mBeautyProcessor, so it
     * is not released in the middle of a texture pass.
     */
    private Object mBeautyProcessorLock = new Object();

    protected int mSurfaceWidth;
    protected int mSurfaceHeight;
    /**
     * Cleared by the surface callbacks and set by the render task once it has replayed the event,
     * so each surface creation or change is handled once on the GL thread.
     */
    protected boolean mOnSurfaceCreatedCalled;
    protected boolean mOnSurfaceChangedCalled;

    private boolean mBeautyEnabled = true;


    public RTCSurfaceView(Context context) {
        super(context);
    }

    public RTCSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QNBeautySetting getBeautySetting() {
        return mBeautySetting;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        // Callback-only frames are read as NV21 and returned before any processing, remote
        // callback or drawing.
        if (frame.isForCallback()) {
            if (mLocalVideoCallback != null) {
                NV21Buffer nv21Buffer = (NV21Buffer) frame.getBuffer();
                mLocalVideoCallback.onPreviewFrame(nv21Buffer.getData(), nv21Buffer.getWidth(),
                        nv21Buffer.getHeight(), frame.getRotation(), QNFourCC.FOURCC_NV21, frame.getTimestampNs());
            }
            return;
        }

        boolean isTextureFrame = frame.getBuffer() instanceof VideoFrame.TextureBuffer;

        // Only texture buffers take the beauty path, and only with a processor present and beauty
        // enabled; other frames go straight to the remote callback and drawing.
        if (mBeautyProcessor != null && mBeautyEnabled && isTextureFrame) {
            postToRenderThread(new Runnable() {
                @Override
                public void run() {
                    if (!mOnSurfaceCreatedCalled) {
                        mOnSurfaceCreatedCalled = true;
                        synchronized (mBeautyProcessorLock) {
                            if (mBeautyProcessor != null) {
                                mBeautyProcessor.reset();
                                // glGetError clears the pending GL error flag, so an error left by
                                // the processor is not reported by the renderer's later GL calls.
                                GLES20.glGetError();
                            }
                        }
                        synchronized (RTCSurfaceView.this) {
                            if (mLocalVideoCallback != null) {
                                mLocalVideoCallback.onSurfaceCreated();
                            }
                        }
                    }

                    if (!mOnSurfaceChangedCalled) {
                        mOnSurfaceChangedCalled = true;
                        synchronized (mBeautyProcessorLock) {
                            if (mBeautyProcessor != null) {
                                mBeautyProcessor.onSurfaceChanged(mSurfaceWidth, mSurfaceHeight);
                                GLES20.glGetError();
                            }
                        }
                        synchronized (RTCSurfaceView.this) {
                            if (mLocalVideoCallback != null) {
                                mLocalVideoCallback.onSurfaceChanged(mSurfaceWidth, mSurfaceHeight);
                            }
                        }
                    }

                    // This reads the same frame object that onFrame is holding while it waits
                    // below.
                    VideoFrame.TextureBuffer textureBuffer = (VideoFrame.TextureBuffer) frame.getBuffer();
                    int width = textureBuffer.getWidth();
                    int height = textureBuffer.getHeight();
                    int textureId = textureBuffer.getTextureId();
                    long timestampNs = frame.getTimestampNs();
                    VideoFrame.TextureBuffer.Type bufferType = textureBuffer.getType();

                    synchronized (mBeautyProcessorLock) {
                        if (mBeautyProcessor != null) {
                            // The processed output is tagged RGB, replacing for example an OES
                            // camera type, and the default framebuffer is rebound for the
                            // renderer's own drawing.
                            textureId = mBeautyProcessor.processTexture(textureId, width, height);
                            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                            GLES20.glGetError();
                            bufferType = VideoFrame.TextureBuffer.Type.RGB;
                        }
                    }
                    synchronized (RTCSurfaceView.this) {
                        if (mLocalVideoCallback != null) {
                            // The local callback may return a different texture id, and that id is
                            // the one drawn.
                            textureId = mLocalVideoCallback.onRenderingFrame(textureId, width, height, bufferType, timestampNs);
                        }
                    }

                    // Changing the buffer in place is how the processed texture reaches
                    // super.onFrame, which receives the same frame object.
                    textureBuffer.setTextureId(textureId);
                    textureBuffer.setType(bufferType);

                    // tell the waiting frame thread, beauty is done
                    synchronized (mWaitBeautyDoneLock) {
                        mWaitBeautyDone = true;
                        mWaitBeautyDoneLock.notify();
                    }
                }
            });
            // Blocks the frame thread until the task finishes; the loop absorbs spurious wakeups,
            // and an interrupt is recorded and restored after the wait, since leaving early would
            // let super.onFrame draw an unprocessed texture.
            synchronized (mWaitBeautyDoneLock) {
                boolean interrupted = false;
                while (!mWaitBeautyDone) {
                    try {
                        mWaitBeautyDoneLock.wait();
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                // reset wait beauty state
                mWaitBeautyDone = false;
            }
        }

        // Copied to a local so a concurrent setRemoteVideoCallback(null) cannot clear it between
        // the check and the call.
        QNRenderVideoCallback remoteVideoCallback = mRemoteVideoCallback;
        if (remoteVideoCallback != null) {
            remoteVideoCallback.onRenderingFrame(frame);
        }
        super.onFrame(frame);
    }

    public void setBeauty(QNBeautySetting beautySetting) {
        mBeautySetting = beautySetting;
        // When the feature is unavailable the setting is still stored but no processor exists, so
        // frames skip the beauty path.
        if (FeatureSwitch.isBeautyAvailable(true)) {
            if (mBeautyProcessor == null) {
                mBeautyProcessor = new BeautyProcessor(getContext().getApplicationContext(), beautySetting);
            } else {
                mBeautyProcessor.applySetting(beautySetting);
            }
        }
    }

    public void setBeautyEnabled(boolean enabled) {
        mBeautyEnabled = enabled;
    }

    public synchronized void setLocalVideoCallback(QNLocalVideoCallback callback) {
        mLocalVideoCallback = callback;
        Logging.i(TAG, "setLocalVideoCallback");
    }

    public synchronized void setRemoteVideoCallback(QNRemoteVideoCallback callback) {
        mRemoteVideoCallback = callback;
        Logging.i(TAG, "setRemoteVideoCallback");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        mOnSurfaceChangedCalled = false;
        Logging.i(TAG, "surfaceChanged: w = " + width + ", h = " + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        // Recreates the processor that surfaceDestroyed released, reusing the stored setting.
        if (mBeautyEnabled) {
            setBeauty(mBeautySetting);
        }
        // Makes the render thread call reset and onSurfaceCreated before the next beauty frame.
        mOnSurfaceCreatedCalled = false;
        Logging.i(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The processor is released under its lock, and the callbacks are notified before super
        // tears down the surface.
        synchronized (mBeautyProcessorLock) {
            if (mBeautyProcessor != null) {
                mBeautyProcessor.release();
                mBeautyProcessor = null;
            }
        }

        synchronized (RTCSurfaceView.this) {
            if (mLocalVideoCallback != null) {
                mLocalVideoCallback.onSurfaceDestroyed();
            }
            if (mRemoteVideoCallback != null) {
                mRemoteVideoCallback.onSurfaceDestroyed();
            }
        }

        super.surfaceDestroyed(holder);
        mOnSurfaceCreatedCalled = false;
        mOnSurfaceChangedCalled = false;
        Logging.i(TAG, "surfaceDestroyed");
    }
}
