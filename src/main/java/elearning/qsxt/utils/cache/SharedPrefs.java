/*
 * Thin wrapper over Android SharedPreferences used by the cache classes in this package. Each
 * spName selects a separate private preferences file from the application context, and each call
 * opens it, reads or writes one key, and returns. Writes go through a fresh editor and apply(),
 * which updates the in-memory values at once and writes to disk asynchronously, so a later read in
 * the same process sees the new value.
 */
package elearning.qsxt.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import elearning.qsxt.common.AppState;

/**
 * SharePref的内部操作类,不要直接使用该类
 * 如果要写自己的缓存类可以使用这个类,但是一般不建议直接使用该类
 */
class SharedPrefs {

    static void setBoolean(String spName, String key, boolean value) {
        editor(spName).putBoolean(key, value).apply();
    }

    static boolean getBoolean(String spName, String key, boolean value) {
        return getPrefs(spName).getBoolean(key, value);
    }

    public static SharedPreferences getPrefs(String spName) {
        return AppState.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    static void setInt(String spName, String key, int value) {
        editor(spName).putInt(key, value).apply();
    }

    static int getInt(String spName, String key, int value) {
        return getPrefs(spName).getInt(key, value);
    }

    static void setLong(String spName, String key, long value) {
        editor(spName).putLong(key, value).apply();
    }

    /**
     * In the getters, the last argument is the default returned when the key is absent.
     */
    static long getLong(String spName, String key, long value) {
        return getPrefs(spName).getLong(key, value);
    }

    static void setString(String spName, String key, String value) {
        editor(spName).putString(key, value).apply();
    }

    static String getString(String spName, String key, String value) {
        return getPrefs(spName).getString(key, value);
    }

    /**
     * Removes every key in the named file but leaves the file itself; other files are untouched.
     */
    static void clearAll(String spName) {
        editor(spName).clear().apply();
    }

    private static SharedPreferences.Editor editor(String spName) {
        return getPrefs(spName).edit();
    }

    static void remove(String spName, String key) {
        editor(spName).remove(key).apply();
    }
}
