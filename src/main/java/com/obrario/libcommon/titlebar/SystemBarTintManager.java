/*
 * Colors the status bar of the one activity given at construction. Tinting is off until
 * setStatusBarTintEnabled(true) is called, and until then setStatusBarTintResource does nothing;
 * once on, the resource is resolved to a color and handed to StatusBarUtil.setStatusBarColor.
 */
package com.obrario.libcommon.titlebar;

import android.app.Activity;

import androidx.core.content.ContextCompat;

/**
 * 状态栏着色：启用后按给定颜色资源设置状态栏颜色
 */
public class SystemBarTintManager {
    private final Activity activity;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
    }

    public void setStatusBarTintResource(int colorRes) {
        // A resource id of 0 names no resource, so it is skipped before ContextCompat.getColor
        // could be asked to resolve it.
        if (statusBarTintEnabled && colorRes != 0) {
            StatusBarUtil.setStatusBarColor(activity, ContextCompat.getColor(activity, colorRes));
        }
    }
}
