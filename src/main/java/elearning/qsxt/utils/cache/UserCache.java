/*
 * Stores per-user values in preferences files and keeps a registry so they can all be wiped
 * together. Every save method first records the target file name as a key in the "userCache" file,
 * then writes the value. The public convenience setters and getters all use the file "user_",
 * while saveString, saveLong, readString and readLong accept any file name. clearAll walks the
 * registry, clears each recorded file and then the registry itself. Reads and remove never touch
 * the registry.
 */
package elearning.qsxt.utils.cache;

import java.util.Set;

/**
 * 描述: 用户级别缓存读取
 * 写入时会记录缓存名,以便一次性清除所有缓存
 */

public class UserCache {

    private static final String KEY = "userCache";

    /**
     * 记录key
     */
    private static void recordKey(String key) {
        // The file name is the key and the value is empty; recording the same name again just
        // overwrites it, so each file appears once.
        SharedPrefs.setString(KEY, key, "");
    }

    /**
     * 记录布尔值缓存
     */
    private static void saveBoolean(String defaultName, String key, boolean value) {
        recordKey(defaultName);
        SharedPrefs.setBoolean(defaultName, key, value);
    }


    /**
     * 设置String值
     */
    public static void setString(String key, String value) {
        saveString(Getter.PRE_NAME, key, value);
    }

    /**
     * 保存String缓存
     */
    public static void saveString(String defaultName, String key, String value) {
        recordKey(defaultName);
        SharedPrefs.setString(defaultName, key, value);
    }

    public static String readString(String defaultName, String key, String value) {
        return SharedPrefs.getString(defaultName, key, value);
    }

    /**
     * 设置boolean值
     */
    public static void setBoolean(String key, boolean value) {
        saveBoolean(Getter.PRE_NAME, key, value);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static void setInt(String key, int value) {
        saveInt(Getter.PRE_NAME, key, value);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return SharedPrefs.getInt(Getter.PRE_NAME, key, defaultValue);
    }

    public static void setLong(String key, long value) {
        saveLong(Getter.PRE_NAME, key, value);
    }

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return readString(Getter.PRE_NAME, key, defaultValue);
    }

    /**
     * 保存int数据
     */
    private static void saveInt(String defaultName, String key, int value) {
        recordKey(defaultName);
        SharedPrefs.setInt(defaultName, key, value);
    }

    /**
     * 保存long型缓存
     */
    public static void saveLong(String defaultName, String key, long value) {
        recordKey(defaultName);
        SharedPrefs.setLong(defaultName, key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return readBoolean(Getter.PRE_NAME, key, defaultValue);
    }

    /**
     * 读取long型缓存
     */
    public static long readLong(String defaultName, String key, long value) {
        return SharedPrefs.getLong(defaultName, key, value);
    }

    /**
     * 读取boolean型缓存
     */
    private static boolean readBoolean(String defaultName, String key, boolean value) {
        return SharedPrefs.getBoolean(defaultName, key, value);
    }

    /**
     * 清除所有信息
     */
    public static void clearAll() {
        // Key set of the registry file, that is, the names of every file written through a save
        // method since the last clearAll.
        Set<String> ketSets = SharedPrefs.getPrefs(KEY).getAll().keySet();
        // Nothing recorded means nothing to clear, so the registry itself is left alone too.
        if (ketSets.size() == 0) return;

        for (String sName : ketSets) {
            SharedPrefs.clearAll(sName);
        }
        // The registry is cleared last, after its names have been used; clearing it first would
        // lose the list of files to wipe.
        SharedPrefs.clearAll(KEY);
    }

    public static void remove(String key) {
        removeKey(Getter.PRE_NAME, key);
    }

    /**
     * 移除指定key
     */
    private static void removeKey(String defaultName, String key) {
        // Only deletes the key; the file name stays in the registry, so clearAll still clears that
        // file.
        SharedPrefs.remove(defaultName, key);
    }

    private static long getLong(String key, long defaultValue) {
        return readLong(Getter.PRE_NAME, key, defaultValue);
    }

    private static class Getter {
        private static final String PRE_NAME = "user_";
    }
}
