/*
 * Reads and writes values in SharedPreferences files named by the caller, and keeps a registry of
 * those names. Every put first records the file name as a key in the "key_cache" file and then
 * writes the value, so clearCache and clearAll can find the files to wipe. Reads never touch the
 * registry, and removeCache deletes one key without unregistering the file.
 */
package com.obrario.libcommon.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrario.libcommon.app.BaseApp;

import java.util.Map;
import java.util.Set;

public class UserReqCache {

    public static String get(String spName, String key) {
        return get(spName, key, null);
    }

    public static String get(String spName, String key, String defValue) {
        return getSharedPreferences(spName).getString(key, defValue);
    }

    public static int getInt(String spName, String key) {
        return getInt(spName, key, 0);
    }

    public static int getInt(String spName, String key, int defValue) {
        return getSharedPreferences(spName).getInt(key, defValue);
    }

    public static boolean getBoolean(String spName, String key) {
        return getBoolean(spName, key, false);
    }

    public static boolean getBoolean(String spName, String key, boolean defValue) {
        return getSharedPreferences(spName).getBoolean(key, defValue);
    }

    public static long getLong(String spName, String key) {
        return getLong(spName, key, 0);
    }

    public static long getLong(String spName, String key, long defValue) {
        return getSharedPreferences(spName).getLong(key, defValue);
    }

    public static Map<String, ?> getAll(String spName) {
        return getSharedPreferences(spName).getAll();
    }

    public static void put(String spName, String key, String value) {
        // The registry value is empty because only the key, the file name, is used. Repeated puts
        // overwrite the same entry.
        putStr(CacheConstant.UserConstant.KEY_CACHE, spName, "");
        putStr(spName, key, value);
    }

    public static void putInt(String spName, String key, int value) {
        putStr(CacheConstant.UserConstant.KEY_CACHE, spName, "");
        getSharedPreferences(spName).edit().putInt(key, value).commit();
    }

    public static void putLong(String spName, String key, long value) {
        putStr(CacheConstant.UserConstant.KEY_CACHE, spName, "");
        getSharedPreferences(spName).edit().putLong(key, value).commit();
    }

    public static void putBoolean(String spName, String key, boolean value) {
        putStr(CacheConstant.UserConstant.KEY_CACHE, spName, "");
        getSharedPreferences(spName).edit().putBoolean(key, value).commit();
    }

    public static void removeCache(String spName, String key) {
        getSharedPreferences(spName).edit().remove(key).commit();
    }

    public static void clearCache(String spName) {
        // Drops the name from the registry, then removes every key in the named file, including
        // keys not written through this class.
        getSharedPreferences(CacheConstant.UserConstant.KEY_CACHE).edit()
                .remove(spName)
                .commit();
        clearSp(spName);
    }

    public static void clearAll() {
        // The registry lists every file name written through a put. An empty registry returns
        // early and skips the final clear of the registry.
        Set<String> keys = getSharedPreferences(CacheConstant.UserConstant.KEY_CACHE).getAll().keySet();
        if (keys == null || keys.size() == 0) {
            return;
        }
        for (String key : keys) {
            clearSp(key);
        }
        // The registry is emptied last, after every file it lists. Files written only through
        // other classes were never registered and stay untouched.
        clearSp(CacheConstant.UserConstant.KEY_CACHE);
    }

    public static int getSize(String spName) {
        // Counts all entries in the file, whatever their type; a file with no entries counts 0.
        return  getSharedPreferences(spName).getAll().size();
    }

    private static void clearSp(String spName) {
        getSharedPreferences(spName).edit()
                .clear()
                .commit();
    }

    private static void putStr(String spName, String key, String value) {
        getSharedPreferences(spName).edit().putString(key, value).commit();
    }

    /**
     * Files are private to the app and reached through BaseApp's application context, as in
     * BaseCache.
     */
    private static SharedPreferences getSharedPreferences(String spName) {
        return BaseApp.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
}
