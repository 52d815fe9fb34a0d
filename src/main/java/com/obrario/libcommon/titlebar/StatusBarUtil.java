/*
 * Sets the status bar color and the icon shade of an Activity window.
 */
package com.obrario.libcommon.titlebar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与图标深浅
 */
public class StatusBarUtil {

    /**
     * 深色状态栏图标，用于浅色状态栏
     */
    public static void StatusBarDarkMode(Activity activity) {
        setLightStatusBar(activity, true);
    }

    /**
     * 浅色状态栏图标，用于深色背景或图片
     */
    public static void statusBarLightMode(Activity activity) {
        setLightStatusBar(activity, false);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Window.setStatusBarColor takes effect only when the window draws system bar backgrounds
        // and the translucent status flag is off, so both flags are changed first.
        window.setStatusBarColor(color);
    }

    private static void setLightStatusBar(Activity activity, boolean darkIcons) {
        View decor = activity.getWindow().getDecorView();
        // Reading the current flags and changing one bit keeps the other system UI flags.
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
