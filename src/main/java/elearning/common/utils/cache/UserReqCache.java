/*
 * Stores user request data in SharedPreferences files named by the caller, and records each file
 * name in a registry file so all of them can be wiped at once. Each put method first adds the
 * target file name as a key, with an empty value, to the "key_cache" file, then writes the value.
 * clearCache removes one file and its registry entry. clearAll walks the registry, empties every
 * listed file, then empties the registry. Reads and removeCache never touch the registry.
 */
package elearning.common.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrario.libcommon.app.BaseApp;

import java.util.Map;
import java.util.Set;

/**
 * 用户请求缓存
 */
public class UserReqCache {

    public static String get(String file, String field) {
        return get(file, field, null);
    }

    public static String get(String file, String field, String defValue) {
        SharedPreferences sp = getSharedPreferences(file);
        return sp.getString(field, defValue);
    }

    public static int getInt(String file, String field) {
        return getInt(file, field, 0);
    }

    public static int getInt(String file, String field, int defValue) {
        SharedPreferences sp = getSharedPreferences(file);
        return sp.getInt(field, defValue);
    }

    public static boolean getBoolean(String file, String field) {
        return getBoolean(file, field, false);
    }

    public static boolean getBoolean(String file, String field,
            boolean defValue) {
        SharedPreferences sp = getSharedPreferences(file);
        return sp.getBoolean(field, defValue);
    }

    public static long getLong(String file, String field) {
        return getLong(file, field, 0L);
    }

    public static long getLong(String file, String field, long defValue) {
        SharedPreferences sp = getSharedPreferences(file);
        return sp.getLong(field, defValue);
    }

    /**
     * Returns every entry in the file, so it includes keys of any type, not only strings.
     */
    public static Map<String, ?> getAll(String file) {
        return getSharedPreferences(file).getAll();
    }

    public static void put(String file, String field, String value) {

        // Registers the file before writing so clearAll can find it; putStr by itself does not
        // register.
        putStr(CacheConstant.UserConstant.KEY_CACHE, file, "");

        putStr(file, field, value);
    }

    public static void putInt(String file, String field, int value) {

        putStr(CacheConstant.UserConstant.KEY_CACHE, file, "");

        getSharedPreferences(file).edit().putInt(field, value).commit();
    }

    public static void putLong(String file, String field, long value) {

        putStr(CacheConstant.UserConstant.KEY_CACHE, file, "");

        getSharedPreferences(file).edit().putLong(field, value).commit();
    }

    public static void putBoolean(String file, String field, boolean value) {
        putStr(CacheConstant.UserConstant.KEY_CACHE, file, "");
        getSharedPreferences(file).edit().putBoolean(field, value).commit();
    }

    /**
     * Removes one field but leaves the file listed in the registry, even if it is now empty.
     */
    public static void removeCache(String file, String field) {
        getSharedPreferences(file).edit().remove(field).commit();
    }

    public static void clearCache(String file) {

        // Drops the registry entry first, then empties the file, so clearAll will not visit it
        // again.
        getSharedPreferences(CacheConstant.UserConstant.KEY_CACHE).edit().remove(file)
                .commit();

        clearSp(file);
    }

    public static void clearAll() {
        Set<String> data = getSharedPreferences(CacheConstant.UserConstant.KEY_CACHE)
                .getAll().keySet();
        // With an empty registry nothing is cleared, including files written only through putStr.
        if (data != null && data.size() != 0) {

            for (String file : data) {
                clearSp(file);
            }
            // The registry is emptied last, after every file it lists has been cleared.
            clearSp(CacheConstant.UserConstant.KEY_CACHE);
        }
    }

    public static int getSize(String file) {
        return getSharedPreferences(file).getAll().size();
    }

    private static void clearSp(String file) {
        getSharedPreferences(file).edit().clear().commit();
    }

    public static void putStr(String file, String field, String value) {
        getSharedPreferences(file).edit().putString(field, value).commit();
    }

    private static SharedPreferences getSharedPreferences(String spName) {
        return BaseApp.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
}
