// Stand-in for Crashlytics: no crash-report service here; keys, user and messages go to logcat.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Keys and user details are only printed, never attached to reports as Crashlytics does.
 */
public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public static void setBool(String key, boolean value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setUserIdentifier(String identifier) {
        Log.d(TAG, "user id=" + identifier);
    }

    public static void setUserName(String name) {
        Log.d(TAG, "user name=" + name);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
