/*
 * Shows a live camera preview through OpenGL and can pass each drawn frame to a texture video
 * encoder. The GL surface lifecycle drives the work. Surface creation prepares the input filter
 * and an external OES texture wrapped in a SurfaceTexture. The first surface change opens the
 * camera onto that texture, and each camera frame then requests a render. Drawing latches the
 * frame, sets a flipped and rotated transform, and draws directly or through the selected filter.
 * The encoder is created on the first draw after the camera opens, and surface destruction
 * releases both.
 */
package com.obrario.libcommon.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.obrario.libcommon.camera.CameraEngine;
import com.obrario.libcommon.camera.utils.CameraInfo;
import com.obrario.libfilter.encoder.video.TextureVideoEncoder;
import com.obrario.libfilter.encoder.video.VideoEncoderCore;
import com.obrario.libfilter.filter.base.CameraInputFilter;
import com.obrario.libfilter.filter.helper.FilterType;
import com.obrario.libfilter.utils.OpenGlUtils;
import com.obrario.libfilter.view.FilterBaseView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BeautyCameraView extends FilterBaseView {
    private CameraEngine cameraEngine;
    private CameraInputFilter cameraInputFilter;
    private int frameHeight;
    private int frameWidth;
    private VideoEncoderCore.OnImageEncoderListener imageEncoderListener;
    private SurfaceTexture surfaceTexture;
    protected TextureVideoEncoder videoEncoder;
    /**
     * Stays -1 until onSurfaceCreated reads the configuration; 2 means landscape and drives both
     * the output frame size and the preview size swap.
     */
    private int cameraOrientation = -1;
    /**
     * Holds the id last returned by switchCamera; when it is 0, openCamera switches the newly
     * opened engine once.
     */
    private int cameraId = 1;
    /**
     * Set only after openCamera completes, so a failed open leaves it false and the next surface
     * change tries again.
     */
    private boolean cameraOpened = false;
    private SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // Only schedules a draw; the frame is latched later by updateTexImage on the GL
            // thread.
            BeautyCameraView.this.requestRender();
        }
    };

    public BeautyCameraView(Context context) {
        this(context, null);
    }

    public BeautyCameraView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        getHolder().addCallback(this);
        this.scaleType = FilterBaseView.ScaleType.CENTER_CROP;
        this.filterType = FilterType.NONE;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        super.onSurfaceCreated(gl10, eGLConfig);
        // Read before initOutPutFrameSize, which depends on it.
        this.cameraOrientation = getResources().getConfiguration().orientation;
        initOutPutFrameSize();
        if (this.cameraInputFilter == null) {
            this.cameraInputFilter = new CameraInputFilter(getContext());
        }
        this.cameraInputFilter.init();
        // A texture is created only while textureId is -1, so the existing SurfaceTexture is
        // reused; if creation still yields -1, surfaceTexture stays null and onDrawFrame draws no
        // camera frame.
        if (this.textureId == -1) {
            this.textureId = OpenGlUtils.getExternalOESTextureID();
            if (this.textureId != -1) {
                this.surfaceTexture = new SurfaceTexture(this.textureId);
                this.surfaceTexture.setOnFrameAvailableListener(this.onFrameAvailableListener);
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        super.onSurfaceChanged(gl10, width, height);
        if (!this.cameraOpened) {
            try {
                // Any failure is swallowed here; cameraOpened stays false.
                openCamera();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        super.onDrawFrame(gl10);
        if (this.surfaceTexture != null) {
            // The encoder needs the camera's preview size, so it waits for an open camera and is
            // built at most once until surfaceDestroyed clears it.
            if (this.videoEncoder == null && this.cameraOpened) {
                initFilter(this.filterType);
                initEncoder(this.filterType);
            }
            // Must run on the GL thread before reading the transform, which belongs to the latched
            // frame.
            this.surfaceTexture.updateTexImage();
            float[] matrix = new float[16];
            this.surfaceTexture.getTransformMatrix(matrix);
            // Both steps post-multiply the transform: mirror on x, then rotate 90 degrees about z.
            flip(matrix, true, false);
            rotate(matrix, 90.0f);
            this.cameraInputFilter.setTextureTransformMatrix(matrix);
            int drawTextureId = this.textureId;
            // With a filter, the camera image is first rendered into a framebuffer texture; the
            // encoder receives whichever texture was drawn, so it is the raw OES texture when no
            // filter is set.
            if (this.filter == null) {
                this.cameraInputFilter.onDrawFrame(this.textureId, this.gLCubeBuffer, this.gLTextureBuffer);
            } else {
                drawTextureId = this.cameraInputFilter.onDrawToTexture(this.textureId);
                this.filter.onDrawFrame(drawTextureId, this.gLCubeBuffer, this.gLTextureBuffer);
            }
            if (this.videoEncoder != null) {
                this.videoEncoder.frameAvailable(drawTextureId, this.surfaceTexture);
            }
        }
    }

    public void setOnImageEncoderListener(VideoEncoderCore.OnImageEncoderListener onImageEncoderListener) {
        this.imageEncoderListener = onImageEncoderListener;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        super.surfaceDestroyed(surfaceHolder);
        if (this.videoEncoder != null) {
            // Cleared so the next draw after surface recreation builds a new encoder.
            this.videoEncoder.destroyEncoder();
            this.videoEncoder = null;
        }
        closeCamera();
    }

    @Override
    protected void onFilterChanged() {
        super.onFilterChanged();
        // The camera framebuffer is needed only when a filter draws from it, so it is rebuilt or
        // freed to match.
        this.cameraInputFilter.onDisplaySizeChanged(this.surfaceWidth, this.surfaceHeight);
        if (this.filter != null) {
            this.cameraInputFilter.initCameraFrameBuffer(this.imageWidth, this.imageHeight);
        } else {
            this.cameraInputFilter.destroyFramebuffers();
        }
    }

    private void openCamera() {
        // The SurfaceTexture is attached before opening, and preview info is read only after
        // openCamera.
        this.cameraEngine = new CameraEngine(this.cameraOrientation);
        this.cameraEngine.setSurfaceTexture(this.surfaceTexture);
        this.cameraEngine.openCamera();
        setFilterType(FilterType.NONE);
        adjustInputFilterSize();
        if (this.cameraId == 0) {
            this.cameraEngine.switchCamera();
        }
        this.cameraOpened = true;
    }

    private void closeCamera() {
        // cameraOpened is reset even when no camera was held.
        if (this.cameraEngine != null && this.cameraEngine.getCamera() != null) {
            this.cameraEngine.closeCamera();
            this.cameraEngine = null;
        }
        this.cameraOpened = false;
    }

    /**
     * Requires an open camera; cameraEngine is null before openCamera and after closeCamera. The
     * filter is reset to NONE after either switch.
     */
    public void switchCamera() {
        this.cameraId = this.cameraEngine.switchCamera();
        if (this.cameraEngine.getCameraId() == 0) {
            setFilterType(FilterType.NONE);
        } else {
            setFilterType(FilterType.NONE);
        }
    }

    private void adjustInputFilterSize() {
        CameraInfo cameraInfo = this.cameraEngine.getCameraInfo();
        // orientation 2 is landscape: keep the preview size as is, otherwise swap width and height
        this.imageWidth = this.cameraOrientation == 2 ? cameraInfo.previewWidth : cameraInfo.previewHeight;
        this.imageHeight = this.cameraOrientation == 2 ? cameraInfo.previewHeight : cameraInfo.previewWidth;
        // For example, a 1280x720 preview in portrait gives an image of 720x1280.
        this.cameraInputFilter.onInputSizeChanged(this.imageWidth, this.imageHeight);
        adjustSize(cameraInfo.orientation, cameraInfo.isFront, true);
    }

    private void initEncoder(FilterType filterType) {
        this.videoEncoder = new TextureVideoEncoder(getContext());
        this.videoEncoder.setFilter(filterType);
        this.videoEncoder.setOnImageEncoderListener(this.imageEncoderListener);
        CameraInfo cameraInfo = this.cameraEngine.getCameraInfo();
        // The encoder gets the raw preview size plus the fixed output frame size.
        this.videoEncoder.initVideoEncoder(this.gLTextureBuffer, this.gLCubeBuffer, cameraInfo.previewWidth, cameraInfo.previewHeight, this.frameWidth, this.frameHeight);
    }

    private void initOutPutFrameSize() {
        // Landscape gives 960x540 output, any other orientation 540x960.
        this.frameWidth = this.cameraOrientation == 2 ? 960 : 540;
        this.frameHeight = this.cameraOrientation == 2 ? 540 : 960;
    }

    private static float[] rotate(float[] matrix, float angle) {
        Matrix.rotateM(matrix, 0, angle, 0.0f, 0.0f, 1.0f);
        return matrix;
    }

    private static float[] flip(float[] matrix, boolean flipX, boolean flipY) {
        if (flipX || flipY) {
            Matrix.scaleM(matrix, 0, flipX ? -1.0f : 1.0f, flipY ? -1.0f : 1.0f, 1.0f);
        }
        return matrix;
    }
}
