/*
 * Owns the single device camera for barcode scanning. It opens and configures the camera, starts
 * and stops preview, and hands one-shot preview-frame and autofocus requests to callbacks that
 * report back through a caller's Handler. init must run before getInstance returns anything.
 * openDriver must succeed before preview, frame or focus requests do anything, since each checks
 * the camera and the previewing flag. It also computes the on-screen scan box and its matching
 * rectangle in preview coordinates, caches both, and crops preview frames to that rectangle for
 * decoding.
 */
package elearning.qsxt.mine.capture;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import elearning.qsxt.mine.scancode.camera.PreviewFrameCallback;

import java.io.IOException;

/**
 * 摄像头管理类
 */
public final class CameraManager {

    /**
     * Null until init runs; later init calls keep the first instance and its Context.
     */
    private static CameraManager instance;

    private final CameraConfigManager configManager;
    private Camera camera;
    /**
     * Set on the first successful open and never cleared, so openDriver reads camera parameters
     * only once, even across close and reopen.
     */
    private boolean initialized;
    private boolean previewing;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private final PreviewFrameCallback previewCallback;
    private final FocusCallback autoFocusCallback;

    private CameraManager(Context context) {
        this.configManager = new CameraConfigManager(context);
        this.previewCallback = new PreviewFrameCallback(configManager, true);
        this.autoFocusCallback = new FocusCallback();
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }

    public static CameraManager getInstance() {
        return instance;
    }

    /**
     * Does nothing if a camera is already open. Camera.open returns null when the device has no
     * back-facing camera, and that case is reported as an IOException.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        Camera mCamera = this.camera;
        if (mCamera == null) {
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException();
            } else {
                this.camera = mCamera;
            }

            mCamera.setPreviewDisplay(holder);
            if (!this.initialized) {
                this.initialized = true;
                this.configManager.initFromCameraParameters(this.camera);
            }

            // Desired parameters are applied on every open, unlike the one-time initialization
            // above.
            this.configManager.setDesiredCameraParameters(this.camera);
            CameraStateNotifier.notifyOpened();
        }
    }

    public void closeDriver() {
        if (this.camera != null) {
            // Listeners hear of the close before the camera is released.
            CameraStateNotifier.notifyClosed();
            this.camera.release();
            this.camera = null;
        }
    }

    public void startPreview() {
        Camera mCamera = this.camera;
        if (mCamera != null && !this.previewing) {
            mCamera.startPreview();
            this.previewing = true;
        }
    }

    public void stopPreview() {
        if (this.camera != null && this.previewing) {
            this.camera.stopPreview();
            // Detaching the handlers means that a focus result arriving after the stop posts no
            // message.
            this.previewCallback.setHandler(null, 0);
            this.autoFocusCallback.setHandler(null, 0);
            this.previewing = false;
        }
    }

    public void requestPreviewFrame(Handler handler, int message) {
        Camera mCamera = this.camera;
        if (mCamera != null && this.previewing) {
            this.previewCallback.setHandler(handler, message);
            // The callback fires once, so each further frame needs another request; the capture
            // handler re-requests after each failed decode.
            mCamera.setOneShotPreviewCallback(this.previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (this.camera != null && this.previewing) {
            this.autoFocusCallback.setHandler(handler, message);
            this.camera.autoFocus(this.autoFocusCallback);
        }
    }

    public Rect getFramingRect() {
        Point screenResolution = this.configManager.getScreenResolution();
        if (screenResolution == null) {
            return null;
        } else {
            // Computed once and then cached; while no camera is open, null is returned and nothing
            // is cached.
            if (this.framingRect == null) {
                if (this.camera == null) {
                    return null;
                }
                // With a 1080x1920 screen, width is 675 (1080*5/8, within 240..1300) times 4/5 =
                // 540. Height is 1200 capped to 675, times 4/5 = 540. Left is 270 and top is
                // (1920-540)/2-240 = 450, giving (270,450)-(810,990).
                int width = findDesiredDimension(screenResolution.x, 240, 1300) * 4 / 5;
                int height = findDesiredDimension(screenResolution.y, 240, 675) * 4 / 5;
                int leftOffset = (screenResolution.x - width) / 2;
                int topOffset = (screenResolution.y - height) / 2 - 240;
                this.framingRect = new Rect(leftOffset, topOffset, width + leftOffset, height + topOffset);
            }

            return this.framingRect;
        }
    }

    /**
     * Takes five eighths of the screen dimension, clamped to the range standardSize..maxSize.
     */
    private static int findDesiredDimension(int value, int standardSize, int maxSize) {
        int desired = value * 5 / 8;
        if (desired < standardSize) {
            return standardSize;
        } else {
            return desired > maxSize ? maxSize : desired;
        }
    }

    public Rect getFramingRectInPreview() {
        try {
            if (this.framingRectInPreview == null) {
                Rect rect = new Rect(this.getFramingRect());
                // Camera parameters are read again here before the resolutions are used.
                this.configManager.initFromCameraParameters(this.camera);
                Point cameraResolution = this.configManager.getCameraResolution();
                Point screenResolution = this.configManager.getScreenResolution();
                if (cameraResolution == null || screenResolution == null) {
                    return null;
                }

                // Screen x is scaled by the camera's y resolution and screen y by its x, so the
                // camera axes are used swapped against the screen. With camera 1280x720 and screen
                // 1080x1920, left 270 becomes 180, right 810 becomes 540, top 450 becomes 300 and
                // bottom 990 becomes 660.
                rect.left = rect.left * cameraResolution.y / screenResolution.x;
                rect.right = rect.right * cameraResolution.y / screenResolution.x;
                rect.top = rect.top * cameraResolution.x / screenResolution.y;
                rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
                this.framingRectInPreview = rect;
            }

            return this.framingRectInPreview;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Relies on getFramingRectInPreview returning a rect; the crop uses its left, top, width and
     * height inside the width x height frame.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = this.getFramingRectInPreview();
        int previewFormat = this.configManager.getPreviewFormat();
        String previewFormatString = this.configManager.getPreviewFormatString();
        // Formats 16 and 17, and any other format reported as yuv420p, are cropped the same way;
        // anything else is rejected.
        switch (previewFormat) {
            case 16:
            case 17:
                return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
            default:
                if ("yuv420p".equals(previewFormatString)) {
                    return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
                } else {
                    throw new IllegalArgumentException("Unsupported picture format: " + previewFormat + '/' + previewFormatString);
                }
        }
    }

}
