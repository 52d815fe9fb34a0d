/*
 * Provides typed static reads and writes over SharedPreferences, choosing the file by a cache-type
 * code from CacheConstant.CacheType. Every write opens a fresh editor and commits synchronously.
 * For the USER type the file name is rebuilt on each call from the current user's id, so each user
 * gets a separate file. Such calls require App.getUser() to be set at that moment.
 */
package elearning.qsxt.utils.util.cache;

import android.content.SharedPreferences;

import elearning.qsxt.common.App;

import java.util.Set;

public class BaseCache {
    private static final String TAG = "BaseCache";
    protected static void cacheBoolean(String key, boolean value, int type){
        // commit() writes to disk before returning, so these calls block the calling thread.
        getEditor(type).putBoolean(key, value).commit();
    }
    protected static void cacheFloat(String key, float value, int type){
        getEditor(type).putFloat(key, value).commit();
    }
    protected static void cacheInt(String key, int value, int type ){
        getEditor(type).putInt(key, value).commit();
    }
    protected static void cacheLong(String key, long value, int type ){
        getEditor(type).putLong(key, value).commit();
    }
    protected static void cacheString(String key, String value, int type ){
        getEditor(type).putString(key, value).commit();
    }

    protected static void cacheStringSet(String key, Set<String> value, int type ) {
        getEditor(type).putStringSet(key, value).commit();
    }

    protected static boolean getBoolean(String key, int type){
        // Short getters default to false, 0, 0L or null when the key is absent.
        return getBoolean(key, type, false);
    }
    protected static boolean getBoolean(String key, int type, boolean defaultValue){
        return getSharedPreferences(type).getBoolean(key, defaultValue);
    }

    protected static float getFloat(String key, int type){
        return getFloat(key, type, 0);
    }
    protected static float getFloat(String key, int type, float defaultValue){
        return getSharedPreferences(type).getFloat(key, defaultValue);
    }

    protected static int getInt(String key, int type){
        return getInt(key, type, 0);
    }
    protected static int getInt(String key, int type,int defaultValue ){
        return getSharedPreferences(type).getInt(key, defaultValue);
    }

    protected static long getLong(String key, int type){
        return getLong(key, type, 0L);
    }
    protected static long getLong(String key, int type, long defaultValue){
        return getSharedPreferences(type).getLong(key, defaultValue);
    }

    protected static String getString(String key, int type){
        return getString(key, type, null);
    }
    protected static String getString(String key, int type, String defValue){
        return getSharedPreferences(type).getString(key, defValue);
    }

    protected static Set<String> getStringSet(String key, int type) {
        return getStringSet(key, type, null);
    }

    protected static Set<String> getStringSet(String key, int type, Set<String> defValue) {
        return getSharedPreferences(type).getStringSet(key, defValue);
    }

    /**
     * 清除缓存数据
     */
    protected static void clearAllCache( int type) {
        // Clears only the one file chosen by the type; the other cache types are untouched.
        getEditor(type).clear().commit();
    }

    protected static void clearCache(String key, int type) {
        getEditor(type).remove(key).commit();
    }
    private static SharedPreferences getSharedPreferences(int type){
        // Mode 0 is Context.MODE_PRIVATE.
        return App.getApplicationContext().getSharedPreferences(getSpName(type), 0);
    }
    private static SharedPreferences.Editor getEditor(int type){
        return getSharedPreferences(type).edit();
    }
    /**
     * GLOBAL gives "global", TEMP gives "temp", and USER with user id 42 gives "user_42". Any
     * unknown code falls back to the global file.
     */
    private static String getSpName(int cacheType) {
        String spName;
        switch (cacheType){
            case CacheConstant.CacheType.GLOBAL:
                spName = CacheConstant.GlobalConstant.FILE_NAME;
                break;
            case CacheConstant.CacheType.USER:
                spName = CacheConstant.UserConstant.FILE_NAME + App.getUser().getId();
                break;
            case CacheConstant.CacheType.TEMP:
                spName = CacheConstant.TempConstant.FILE_NAME;
                break;
            default:
                spName = CacheConstant.GlobalConstant.FILE_NAME;
                break;
        }
        return spName;
    }
}
