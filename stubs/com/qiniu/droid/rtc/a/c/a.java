// Stand-in for the Qiniu RTC SDK's screen-capture permission helper (the SDK ships it obfuscated, under
// this name): asks the system for MediaProjection consent; no screen capture follows here.
package com.qiniu.droid.rtc.a.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import com.qiniu.droid.rtc.QNScreenCaptureUtil;

public class a {
    public static void a(Activity activity) {
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(manager.createScreenCaptureIntent(),
                QNScreenCaptureUtil.SCREEN_CAPTURE_PERMISSION_REQUEST_CODE);
    }

    public static boolean a(int requestCode, int resultCode, Intent data) {
        return requestCode == QNScreenCaptureUtil.SCREEN_CAPTURE_PERMISSION_REQUEST_CODE;
    }
}
