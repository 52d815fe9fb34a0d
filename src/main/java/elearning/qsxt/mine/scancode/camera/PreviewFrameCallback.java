/*
 * Forwards a camera preview frame to a Handler as one Message carrying the frame bytes and the
 * resolution reported by CameraConfigManager. setHandler arms it for a single delivery, and the
 * handler is cleared once a message is sent, so each further frame needs another setHandler call.
 */
package elearning.qsxt.mine.scancode.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import elearning.qsxt.mine.capture.CameraConfigManager;

/**
 * 视频帧回调
 */
public final class PreviewFrameCallback implements Camera.PreviewCallback
{
    private Handler handler;
    private int messageWhat;
    private final CameraConfigManager cameraManager;
    private final boolean oneShot;

    public PreviewFrameCallback(CameraConfigManager cameraManager, boolean oneShot)
    {
        this.cameraManager = cameraManager;
        this.oneShot = oneShot;
    }

    public void setHandler(Handler handler, int messageWhat)
    {
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        Point cameraResolution = cameraManager.getCameraResolution();

        if (!oneShot)
        {
            camera.setPreviewCallback(null);
        }

        if ((cameraResolution.x > 0) && (cameraResolution.y > 0) && (handler != null))
        {
            // The message holds the width in arg1, the height in arg2 and the raw frame bytes in
            // obj.
            Message message = handler.obtainMessage(messageWhat, cameraResolution.x, cameraResolution.y, data);
            message.sendToTarget();
            // The handler is dropped so that later frames are ignored until setHandler is called
            // again.
            handler = null;
        }
    }
}
