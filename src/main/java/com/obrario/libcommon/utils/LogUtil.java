/*
 * Thin wrappers over android.util.Log at error, warning, info and debug levels that turn the
 * message into a string before logging.
 */
package com.obrario.libcommon.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    public static void e(String tag, String msg, Throwable t) {
        // String.valueOf turns a null message into the text "null" instead of passing null on to
        // Log.
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
