package com.qiniu.droid.rtc;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import org.webrtc.Logging;

/**
 * 获取屏幕采集的使用权限
 */
public class QNScreenCaptureUtil {
    /**
     * 该值仅供内部使用，请避免在程序中与其他请求码重复
     */
    public static final int SCREEN_CAPTURE_PERMISSION_REQUEST_CODE = 8000;
    private static final String TAG = "QNScreenCaptureUtil";

    /**
     * 检测当前版本判断是否支持屏幕采集
     *
     * @return 当前 Android 版本是否支持使用屏幕采集
     */
    public static boolean isScreenCaptureSupported() {
        // Screen capture relies on MediaProjection, which exists only from API 21.
        return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * 申请获取屏幕采集的权限
     *
     * @param activity 当前调用页面的 {@link Activity}
     * @return 是否请求权限成功
     */
    public static boolean requestScreenCapture(Activity activity) {
        if (isScreenCaptureSupported()) {
            // True means only that the request was issued. The user's answer arrives later through
            // onActivityResult.
            com.qiniu.droid.rtc.a.c.a.a(activity);
            return true;
        } else {
            Logging.e(TAG, "OS API < 21, unable to use screen capture");
            return false;
        }
    }

    /**
     * 申请获取屏幕采集的权限结果
     *
     * @param requestCode 请求码与申请权限传入的请求码相同，如果不同则一定为 false
     * @param resultCode  当授权被允许时，resultCode 为 {@link Activity#RESULT_OK}；当授权被拒绝时 resultCode 为 {@link Activity#RESULT_CANCELED}；同时，它们也都可能是其他值
     * @param data        调用屏幕截屏系统服务的回调数据
     * @return 真正调用了获取屏幕采集权限返回结果的方法返回 true，传入的请求码无效或无需调用时返回 false
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code must match SCREEN_CAPTURE_PERMISSION_REQUEST_CODE, or the result is
        // false.
        return com.qiniu.droid.rtc.a.c.a.a(requestCode, resultCode, data);
    }

}
