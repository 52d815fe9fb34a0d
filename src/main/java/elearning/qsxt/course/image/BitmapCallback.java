package elearning.qsxt.course.image;

import android.graphics.Bitmap;

/**
 * Receives a captured camera frame as a bitmap.
 */
public interface BitmapCallback {
    void onImageReady(Bitmap bitmap);
}
