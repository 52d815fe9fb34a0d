/*
 * Holds a static application context, which is either set explicitly or fetched by reflection from
 * ActivityThread.currentApplication on the first read.
 */
package com.obrario.libcommon.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * 全局 Application Context。未设置时从当前进程的 ActivityThread 取得。
 */
public class BaseApp {
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    public static void setApplicationContext(Context context) {
        // Stores the application context derived from the argument, not the argument itself, so an
        // Activity passed here is not kept.
        sContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        if (sContext == null) {
            try {
                // If the reflective call returns null, sContext stays null and later calls retry.
                // Reflection failures are rethrown as IllegalStateException.
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    sContext = app;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application context", e);
            }
        }
        return sContext;
    }
}
