/*
 * Reads screen sizes in pixels: the app's display metrics from its resources, the full physical
 * size from the activity's default display, and the status bar height from the system dimension
 * with a density-based fallback.
 */
package com.obrario.libcommon.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸工具
 */
public class DisplayUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 含状态栏、导航栏的真实屏幕尺寸
     */
    public static DisplayMetrics getRealDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = activity.getWindowManager();
        // getRealMetrics fills the passed object in place, so the fresh instance created above is
        // what gets returned.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getDeviceWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * 取系统 status_bar_height，取不到时按 25dp 计
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        // The 25dp fallback is rounded to the nearest pixel: at density 2.0 it is (int)(50 + 0.5)
        // = 50.
        return (int) (25 * getDisplayMetrics(context).density + 0.5f);
    }
}
