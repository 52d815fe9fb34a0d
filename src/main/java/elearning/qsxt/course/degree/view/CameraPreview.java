/*
 * Shows a live camera preview inside a rounded surface and, on request, hands single frames to a
 * BitmapCallback as bitmaps. The camera is opened and started when the surface is created and
 * restarted when the surface changes. After that the owner drives it through startPreview,
 * stopPreview and releaseCamera, because surfaceDestroyed does nothing. setTakePicture(true) arms
 * a capture, and the next preview frame that arrives while a listener is set is converted, turned
 * and passed on, which disarms the request.
 */
package elearning.qsxt.course.degree.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obrario.libcommon.camera.utils.CameraUtils;

import elearning.qsxt.course.image.BitmapCallback;
import elearning.qsxt.utils.CameraHelper;
import elearning.qsxt.utils.r.LogHelper;

import java.io.IOException;

import org.geometerplus.zlibrary.ui.android.R;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceHolder surfaceHolder;
    /**
     * Set by setTakePicture and cleared when a frame is taken, so each request yields at most one
     * bitmap.
     */
    private boolean captureRequested;

    /**
     * Null before the surface exists and after releaseCamera; the start, stop and release methods
     * check it first.
     */
    private Camera camera;
    private BitmapCallback identifyCaptureListener;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setBackground(getResources().getDrawable(R.color.transparent));

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 释放改对象占用的摄像头
     */
    public void releaseCamera() {
        if (camera != null) {
            // The frame callback is detached before stopping and releasing, so no frame reaches
            // onPreviewFrame for a released camera; setting the field to null afterwards turns
            // later calls into no-ops.
            camera.setPreviewCallback(null);
            camera.stopPreview();

            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null) {
            // Reattaches this view as the frame callback, because stopPreview and releaseCamera
            // detach it.
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }


    @Override
    public void draw(Canvas canvas) {

        // The whole view is clipped to a rounded rectangle with a 15 px corner radius, intersected
        // with any clip already on the canvas.
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                15.0f, 15.0f, Path.Direction.CCW);
        canvas.clipPath(path);
        super.draw(canvas);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are dropped unless a listener is set and a capture is pending; a pending request
        // stays armed for as long as no listener is set.
        if (identifyCaptureListener != null) {
            if (captureRequested) {
                captureRequested = false;
                Bitmap bitmap = CameraHelper.toBitmap(camera.getParameters().getPreviewSize(), data);

                Matrix matrix = new Matrix();

                // Rotating with postRotate and then scaling with preScale means each pixel is
                // first mirrored left to right and then turned 90 degrees.
                matrix.postRotate(90);
                matrix.preScale(-1, 1);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                identifyCaptureListener.onImageReady(bitmap);
            }
        }
    }

    public void setIdentifyCaptureListener(BitmapCallback identifyCaptureListener) {
        this.identifyCaptureListener = identifyCaptureListener;
    }

    public void setTakePicture(boolean takePicture) {
        this.captureRequested = takePicture;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = CameraHelper.openCamera(getContext());
            Camera.Parameters parameter = camera.getParameters();
            // Asks CameraUtils for the best supported preview size for the target value 0.75 and
            // applies it before the preview starts.
            Camera.Size previewSize = CameraUtils.getBestPreviewSize(parameter.getSupportedPreviewSizes(), 0.75f);
            parameter.setPreviewSize(previewSize.width, previewSize.height);
            camera.setParameters(parameter);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException e) {
            LogHelper.debug("examTag", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (surfaceHolder.getSurface() == null) {
            return;
        }

        // Stopping a preview that is not running may throw; that error is ignored so the restart
        // below still runs.
        try {
            camera.stopPreview();
        } catch (Exception e) {
        }

        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            LogHelper.debug("examTag", "Error starting camera preview: " + e.getMessage());
        }
    }

    /**
     * The camera stays open after the surface goes away; the owner must call releaseCamera.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
