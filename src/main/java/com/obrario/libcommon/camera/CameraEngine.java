/*
 * Wraps the legacy android.hardware.Camera. It opens a camera by id, applies focus, frame-rate and
 * preview-size settings plus a fixed display rotation, and starts preview on a SurfaceTexture.
 * Preview binds whatever texture setSurfaceTexture stored before openCamera runs. getCamera,
 * getCameraInfo and the size getters need an open camera. closeCamera and switchCamera release it.
 */
package com.obrario.libcommon.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;

import com.obrario.libcommon.camera.utils.CameraInfo;
import com.obrario.libcommon.camera.utils.CameraUtils;

import java.io.IOException;
import java.util.List;

/**
 * Classname:CameraEngine
 * <p>Description:Camera设置引擎.</p>
 */

public class CameraEngine {

    private static final int PREVIEW_MIN_WIDTH = 720;
    private static final float PRIVIEW_RATE = 1.778f;
    private static final int FRAME_RATE = 24;
    public static final int CAMERA_LANDSCAPE = 2;
    public static final int CAMERA_PORTRAIT = 1;
    public static final int CAMERA_FRONT_ID = 1;
    public static final int CAMERA_BACK_ID = 0;
    private Camera camera = null;
    /**
     * Starts as the front camera id; openCamera and switchCamera update it.
     */
    private int cameraID = CAMERA_FRONT_ID;
    private SurfaceTexture surfaceTexture;
    private int cameraOrientation;

    public CameraEngine(int cameraOrientation) throws Exception {
        this.cameraOrientation = cameraOrientation;
    }

    private Size getPictureSize() {
        return camera.getParameters().getPictureSize();
    }

    private Size getPreviewSize() {
        return camera.getParameters().getPreviewSize();
    }

    /**
     * Clears the preview callback first, then stops and releases. Setting camera to null marks it
     * closed for the null checks elsewhere.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Continuous-picture focus is set only when supported. The fps range and preview size come
     * from CameraUtils using 24 fps, ratio 1.778 and minimum width 720. All changes apply in one
     * setParameters call.
     */
    private void setCameraParameters() {
        Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        int[] range = CameraUtils.adaptFpsRange(FRAME_RATE, parameters);
        parameters.setPreviewFpsRange(range[0], range[1]);

        Size size = CameraUtils.getPropPreviewSize(parameters, PRIVIEW_RATE, PREVIEW_MIN_WIDTH);
        parameters.setPreviewSize(size.width, size.height);

        camera.setParameters(parameters);
    }

    private void startCameraPreview() {
        if (camera != null) {
            try {
                camera.setPreviewTexture(surfaceTexture);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
                releaseCamera();
            }
        }
    }

    public void closeCamera() {
        releaseCamera();
    }

    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraID;
    }

    /**
     * Needs an open camera, since both size getters read its parameters; isFront is true only for
     * id 1.
     */
    public CameraInfo getCameraInfo() {
        CameraInfo info = new CameraInfo();

        Size preSize = getPreviewSize();
        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraID, camInfo);
        info.previewWidth = preSize.width;
        info.previewHeight = preSize.height;
        info.orientation = camInfo.orientation;
        info.isFront = (cameraID == CAMERA_FRONT_ID);

        Size photoSize = getPictureSize();
        info.pictureWidth = photoSize.width;
        info.pictureHeight = photoSize.height;
        return info;
    }

    /**
     * Any open camera is released first. Returns false when Camera.open or parameter setup throws
     * a RuntimeException, or when starting preview failed and released the camera.
     */
    public boolean openCamera(int cameraID) {
        try {
            if (camera != null) {
                releaseCamera();
            }
            camera = Camera.open(cameraID);
            this.cameraID = cameraID;
            if (cameraOrientation == CAMERA_LANDSCAPE) {
                setCameraLandScape();
            } else {
                setCameraPortrait();
            }
            startCameraPreview();
            if (camera == null) {
                return false;
            }
        } catch (RuntimeException e) {
            return false;
        }

        return true;
    }

    /**
     * Landscape rotates the display by 180 degrees; setCameraPortrait uses 270.
     */
    public void setCameraLandScape() {
        setCameraParameters();
        camera.setDisplayOrientation(180);
    }

    public void setCameraPortrait() {
        setCameraParameters();
        camera.setDisplayOrientation(270);
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public int switchCamera() {
        releaseCamera();
        // Back goes to front and any other id goes to back; the new id is returned even if
        // openCamera fails.
        cameraID = cameraID == CAMERA_BACK_ID ? CAMERA_FRONT_ID : CAMERA_BACK_ID;
        openCamera(cameraID);
        startCameraPreview();
        return cameraID;
    }
}
