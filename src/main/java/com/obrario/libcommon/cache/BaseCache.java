/*
 * Stores and reads typed values in one of three private SharedPreferences files, chosen by an int
 * type code. Every write method takes a fresh editor through getEditor, applies one change and
 * commits it, so each call is a separate synchronous write. Every read goes through
 * getSharedPreferences, with either a caller-given default or a zero-like one. getSpName maps the
 * type code to a file name. For user data it appends a tag read through GlobalCache, so the user
 * file in use depends on what is stored under "user_tag" at the moment of each call.
 */
package com.obrario.libcommon.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.obrario.libcommon.app.BaseApp;
import com.obrario.libcommon.cache.CacheConstant.CacheType;
import com.obrario.libcommon.cache.CacheConstant.GlobalConstant;
import com.obrario.libcommon.cache.CacheConstant.TempConstant;
import com.obrario.libcommon.cache.CacheConstant.UserConstant;

import java.util.Set;

/**
 * Description: 基础缓存类,进行SharedPreferences操作
 */
public class BaseCache {

    private static final String TAG = "BaseCache";

    /**
     * 缓存boolean<br>
     * Description:
     */
    protected static void cacheBoolean(String key, boolean value, int type) {
        // commit writes to disk before returning; its boolean result is ignored here, as in the
        // other writers.
        getEditor(type).putBoolean(key, value).commit();
    }

    /**
     * 缓存float<br>
     * Description:
     */
    protected static void cacheFloat(String key, float value, int type) {
        getEditor(type).putFloat(key, value).commit();
    }

    /**
     * 缓存int<br>
     * Description:
     */
    protected static void cacheInt(String key, int value, int type) {
        getEditor(type).putInt(key, value).commit();
    }

    /**
     * 缓存long<br>
     * Description:
     */
    protected static void cacheLong(String key, long value, int type) {
        getEditor(type).putLong(key, value).commit();
    }

    /**
     * 缓存string<br>
     * Description:
     */
    protected static void cacheString(String key, String value, int type) {
        getEditor(type).putString(key, value).commit();
    }

    /**
     * 缓存StringSet<br>
     * Description:
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected static void cacheStringSet(String key, Set<String> value, int type) {
        // putStringSet needs API level 11 or later, which the TargetApi annotation records for
        // lint.
        getEditor(type).putStringSet(key, value).commit();
    }

    /**
     * 获取boolean<br>
     * Description:
     */
    protected static boolean getBoolean(String key, int type) {
        // Missing keys read as false; the int, float and long overloads below likewise fall back
        // to 0.
        return getBoolean(key, type, false);
    }

    /**
     * 获取boolean<br>
     * Description:
     */
    protected static boolean getBoolean(String key, int type, boolean defaultValue) {
        return getSharedPreferences(type).getBoolean(key, defaultValue);
    }

    /**
     * 获取float<br>
     * Description:
     */
    protected static float getFloat(String key, int type) {
        return getFloat(key, type, 0);
    }

    /**
     * 获取float<br>
     * Description:
     */
    protected static float getFloat(String key, int type, float defaultValue) {
        return getSharedPreferences(type).getFloat(key, defaultValue);
    }

    /**
     * 获取int<br>
     * Description:
     */
    protected static int getInt(String key, int type) {
        return getInt(key, type, 0);
    }

    /**
     * 获取int<br>
     * Description:
     */
    protected static int getInt(String key, int type, int defaultValue) {
        return getSharedPreferences(type).getInt(key, defaultValue);
    }

    /**
     * 获取long<br>
     * Description:
     */
    protected static long getLong(String key, int type) {
        return getLong(key, type, 0);
    }

    /**
     * 获取long<br>
     * Description:
     */
    protected static long getLong(String key, int type, long defaultValue) {
        return getSharedPreferences(type).getLong(key, defaultValue);
    }

    /**
     * 获取String<br>
     * Description:
     */
    protected static String getString(String key, int type) {
        // Missing keys read as null, so callers must handle null; getStringSet behaves the same
        // way.
        return getString(key, type, null);
    }

    /**
     * 获取String<br>
     * Description:
     */
    protected static String getString(String key, int type, String defValue) {
        return getSharedPreferences(type).getString(key, defValue);
    }

    /**
     * 获取StringSet<br>
     * Description:
     */
    protected static Set<String> getStringSet(String key, int type) {
        return getStringSet(key, type, null);
    }

    /**
     * 获取StringSet<br>
     * Description:
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected static Set<String> getStringSet(String key, int type, Set<String> defValue) {
        return getSharedPreferences(type).getStringSet(key, defValue);
    }

    /**
     * 功能描述：清除所有缓存<br>
     */
    protected static void clearAllCache(int type) {
        // Clears every key in the file chosen by type, leaving the other two files untouched.
        getEditor(type).clear().commit();
    }

    /**
     * 功能描述：清除一个缓存<br>
     */
    protected static void clearCache(String key, int type) {
        // Removing a key that is not present leaves the file unchanged.
        getEditor(type).remove(key).commit();
    }

    private static SharedPreferences getSharedPreferences(int type) {
        // getSharedPreferences is called on every access through the application context from
        // BaseApp; MODE_PRIVATE keeps the file readable only by this app.
        return BaseApp.getApplicationContext().getSharedPreferences(
                getSpName(type), Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(int type) {
        return getSharedPreferences(type).edit();
    }

    /**
     * Example: CacheType.USER with "user_tag" holding "42" gives "user_42". Any code other than
     * GLOBAL, USER or TEMP falls back to "global".
     */
    private static String getSpName(int type) {
        String name = null;
        switch (type) {
            case CacheType.GLOBAL:
                name = GlobalConstant.FILE_NAME;
                break;
            case CacheType.USER:
                // The tag is read on each call, so changing it moves later user reads and writes
                // to a different file, while earlier user data stays in the old one.
                name = UserConstant.FILE_NAME + GlobalCache.getString("user_tag");
                break;
            case CacheType.TEMP:
                name = TempConstant.FILE_NAME;
                break;
            default:
                name = GlobalConstant.FILE_NAME;
                break;
        }
        return name;
    }

}
