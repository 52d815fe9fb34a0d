/*
 * Stores values in separate SharedPreferences files, one per namespace, named exactly after the
 * namespace. A registry file named "key_cache" records each namespace written through a put method
 * as a key with an empty value. clearAll reads that registry to find and wipe every namespace,
 * then the registry itself. Reads never register anything and return the given default, or null, 0
 * or false, when a key is missing.
 */
package elearning.qsxt.utils.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

import elearning.qsxt.common.App;

import java.util.Map;
import java.util.Set;

/**
 * 按分类存储的SharedPreferences缓存封装。
 */
public class UserReqCache {

    /**
     * The same string as CacheConstant.UserConstant.KEY_CACHE, used here as the registry file
     * name.
     */
    private static final String CACHE_KEY = "key_cache";

    public static String get(String namespace, String key) {
        return get(namespace, key, null);
    }

    public static String get(String namespace, String key, String defValue) {
        SharedPreferences sp = getSharedPreferences(namespace);
        return sp.getString(key, defValue);
    }

    public static int getInt(String namespace, String key) {
        return getInt(namespace, key, 0);
    }

    public static int getInt(String namespace, String key, int defaultVal) {
        SharedPreferences sp = getSharedPreferences(namespace);
        return sp.getInt(key, defaultVal);
    }

    public static boolean getBoolean(String namespace, String key) {
        return getBoolean(namespace, key, false);
    }

    public static boolean getBoolean(String namespace, String key, boolean defaultVal) {
        SharedPreferences sp = getSharedPreferences(namespace);
        return sp.getBoolean(key, defaultVal);
    }

    public static long getLong(String namespace, String key) {
        return getLong(namespace, key, 0L);
    }

    public static long getLong(String namespace, String key, long defaultVal) {
        SharedPreferences sp = getSharedPreferences(namespace);
        return sp.getLong(key, defaultVal);
    }

    public static Map<String, ?> getAll(String namespace) {
        SharedPreferences sp = getSharedPreferences(namespace);
        return sp.getAll();
    }

    /**
     * 存储缓存信息
     * @param namespace 分类(一级key)
     * @param key 具体存储的key
     * @param value 存储的value
     */
    public static void put(String namespace, String key, String value) {
        // The namespace is registered before the value is written so that clearAll can find it
        // later; repeating this only overwrites the same empty entry.
        putStr(CACHE_KEY, namespace, "");
        putStr(namespace, key, value);
    }

    /**
     * 存储缓存信息
     * @param namespace 分类(一级key)
     * @param key 具体存储的key
     * @param value 存储的value
     */
    public static void putInt(String namespace, String key, int value) {
        putStr(CACHE_KEY, namespace, "");
        // The value is stored as an int, so it must be read back with getInt; calling get on the
        // same key throws a ClassCastException.
        getSharedPreferences(namespace).edit().putInt(key, value).commit();
    }

    /**
     * 存储缓存信息
     * @param namespace 分类(一级key)
     * @param key 具体存储的key
     * @param value 存储的value
     */
    public static void putLong(String namespace, String key, long value) {
        putStr(CACHE_KEY, namespace, "");
        getSharedPreferences(namespace).edit().putLong(key, value).commit();
    }

    /**
     * 存储缓存信息
     * @param namespace 分类(一级key)
     * @param key 具体存储的key
     * @param value 存储的value
     */
    public static void putBoolean(String namespace, String key, boolean value) {
        putStr(CACHE_KEY, namespace, "");
        getSharedPreferences(namespace).edit().putBoolean(key, value).commit();
    }

    /** 清除缓存信息 */
    public static void removeCache(String namespace, String key) {
        // Removes the key but leaves the namespace registered, even if its file is now empty.
        getSharedPreferences(namespace).edit().remove(key).commit();
    }

    /** 清除一类缓存 */
    public static void clearCache(String namespace) {
        // The namespace is dropped from the registry and its whole file is then cleared.
        getSharedPreferences(CACHE_KEY).edit().remove(namespace).commit();
        clearSp(namespace);
    }

    public static void clearAll() {
        // 先找所有namespace key
        Set<String> namespace = getSharedPreferences(CACHE_KEY).getAll().keySet();
        // 再遍历namespace的清除所有数据，包括namespace key
        if(null == namespace || 0 == namespace.size()) return;
        // Only namespaces written through a put method are listed here; files touched only by
        // removeCache or reads are not cleared.
        for (String theNamespace : namespace) {
            clearSp(theNamespace);
        }
        // The registry is cleared last, after every namespace it lists has been wiped.
        clearSp(CACHE_KEY);
    }

    public static int getSize(String namespace) {
        SharedPreferences sp = getSharedPreferences(namespace);
        // Counts every key in the namespace's file; called with "key_cache" it gives the number of
        // registered namespaces.
        return sp.getAll().size();
    }

    private static void clearSp(String namespace) {
        getSharedPreferences(namespace).edit().clear().commit();
    }

    private static void putStr(String namespace, String key, String value) {
        SharedPreferences sp = getSharedPreferences(namespace);
        sp.edit().putString(key, value).commit();
    }

    private static SharedPreferences getSharedPreferences(String namespace) {
        // Because the file name is the namespace itself, the namespace "global" shares BaseCache's
        // global preferences file.
        return App.getApplicationContext().getSharedPreferences(namespace, Context.MODE_PRIVATE);
    }
}
