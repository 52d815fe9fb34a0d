/*
 * openCamera returns the first front-facing camera by index, else the default camera from
 * Camera.open(), which is null when there is no back camera. toBitmap goes through an in-memory
 * JPEG because BitmapFactory cannot read raw NV21.
 */
package elearning.qsxt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

/**
 * 相机辅助：打开前置摄像头（没有时用默认摄像头），把预览帧转成位图
 */
public class CameraHelper {

    public static Camera openCamera(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // One CameraInfo is reused for every index, since getCameraInfo overwrites all of its
        // fields.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return Camera.open(i);
            }
        }
        return Camera.open();
    }

    /**
     * data 是 NV21 格式的预览帧，size 是预览尺寸
     */
    public static Bitmap toBitmap(Camera.Size size, byte[] data) {
        YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole frame is encoded at quality 90 of 100, so the bitmap carries slight JPEG loss.
        image.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
