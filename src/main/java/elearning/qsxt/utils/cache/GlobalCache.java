/*
 * Stores app-wide values in the private preferences file named "global", passing every read and
 * write to SharedPrefs. Getters without a default fall back to false, 0 or null. setStringInGroup
 * can write to any preferences file. It also records that file's name as a key with an empty value
 * in the "globalCache" file, so the names of written groups can be listed later. clearGroup
 * empties one named file.
 */
package elearning.qsxt.utils.cache;

/**
 * 描述: 全局数据缓存
 */

public class GlobalCache {
    private static final String SP_NAME = "global";

    public static void setInt(String key, int value) {
        SharedPrefs.setInt(SP_NAME, key, value);
    }

    public static boolean getFlag(String key) {
        return SharedPrefs.getBoolean(SP_NAME, key, false);
    }

    public static int getIntValue(String key) {
        return getInt(key, 0);
    }

    public static long getLongValue(String key) {
        return getLong(key, 0);
    }

    public static String getStringValue(String key) {
        return SharedPrefs.getString(SP_NAME, key, null);
    }

    public static void setBoolean(String key, boolean value) {
        SharedPrefs.setBoolean(SP_NAME, key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return SharedPrefs.getInt(SP_NAME, key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue){
        return SharedPrefs.getBoolean(SP_NAME, key, defaultValue);
    }

    public static void setLong(String key, long value) {
        SharedPrefs.setLong(SP_NAME, key, value);
    }


    public static long getLong(String key, long defaultValue) {
        return SharedPrefs.getLong(SP_NAME, key, defaultValue);
    }

    public static void setString(String key, String value) {
        setStringInGroup(SP_NAME, key, value);
    }

    public static void remove(String key) {
        SharedPrefs.remove(SP_NAME, key);
    }

    public static void clearGroup(String groupName) {
        SharedPrefs.clearAll(groupName);
    }

    public static void setStringInGroup(String groupName, String key, String value) {
        // The group name is recorded before the value is written; setString goes through here, so
        // "global" itself gets recorded too.
        SharedPrefs.setString("globalCache", groupName, "");
        SharedPrefs.setString(groupName, key, value);
    }
}
