/*
 * Static helpers that read, write and clear typed values in one of three private SharedPreferences
 * files, chosen by an int cache type. Subclasses call the protected methods with a key and a
 * CacheConstant.CacheType value; getSpName maps that value to a file name. Every write opens a
 * fresh editor and commits at once, so each call is a separate synchronous disk write.
 */
package elearning.common.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrario.libcommon.app.BaseApp;

import java.util.Set;

public class BaseCache {
	@SuppressWarnings("unused")
	private static final String TAG = "BaseCache";

	protected static void cacheBoolean(String field, boolean value, int cacheType) {
		// commit() writes synchronously and blocks the caller until the value is on disk; the
		// boolean result is discarded.
		getEditor(cacheType).putBoolean(field, value).commit();
	}

	protected static void cacheFloat(String field, float value, int cacheType) {
		getEditor(cacheType).putFloat(field, value).commit();
	}

	protected static void cacheInt(String field, int value, int cacheType) {
		getEditor(cacheType).putInt(field, value).commit();
	}

	protected static void cacheLong(String field, long value, int cacheType) {
		getEditor(cacheType).putLong(field, value).commit();
	}

	protected static void cacheString(String field, String value, int cacheType) {
		getEditor(cacheType).putString(field, value).commit();
	}

	protected static void cacheStringSet(String field, Set<String> value, int cacheType) {
		getEditor(cacheType).putStringSet(field, value).commit();
	}

	protected static boolean getBoolean(String field, int cacheType) {
		// Short getters fall back to false, 0, or null (for String and Set) when the key is
		// absent.
		return getBoolean(field, cacheType, false);
	}

	protected static boolean getBoolean(String field, int cacheType, boolean defaultValue) {
		return getSharedPreferences(cacheType).getBoolean(field, defaultValue);
	}

	protected static float getFloat(String field, int cacheType) {
		return getFloat(field, cacheType, 0);
	}

	protected static float getFloat(String field, int cacheType, float defaultValue) {
		return getSharedPreferences(cacheType).getFloat(field, defaultValue);
	}

	protected static int getInt(String field, int cacheType) {
		return getInt(field, cacheType, 0);
	}

	protected static int getInt(String field, int cacheType, int defaultValue) {
		return getSharedPreferences(cacheType).getInt(field, defaultValue);
	}

	protected static long getLong(String field, int cacheType) {
		return getLong(field, cacheType, 0);
	}

	protected static long getLong(String field, int cacheType, long defaultValue) {
		return getSharedPreferences(cacheType).getLong(field, defaultValue);
	}

	protected static String getString(String field, int cacheType) {
		return getString(field, cacheType, null);
	}

	protected static String getString(String field, int cacheType, String defValue) {
		return getSharedPreferences(cacheType).getString(field, defValue);
	}

	protected static Set<String> getStringSet(String field, int cacheType) {
		return getStringSet(field, cacheType, null);
	}

	protected static Set<String> getStringSet(String field, int cacheType, Set<String> defValue) {
		return getSharedPreferences(cacheType).getStringSet(field, defValue);
	}

	protected static void clearAllCache(int cacheType) {
		// Empties only the file picked by cacheType; the other two files keep their values.
		getEditor(cacheType).clear().commit();
	}

	protected static void clearCache(String field, int cacheType) {
		getEditor(cacheType).remove(field).commit();
	}

	private static SharedPreferences getSharedPreferences(int cacheType) {
		// Needs the application context from BaseApp, so calling it before the application is set
		// up will not work.
		return BaseApp.getApplicationContext().getSharedPreferences(getSpName(cacheType), Context.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor getEditor(int cacheType) {
		SharedPreferences sp = getSharedPreferences(cacheType);
		return sp.edit();
	}

	private static String getSpName(int cacheType) {
		String spName;
		// Unknown types fall back to the global file, so for example cacheType 7 reads and writes
		// "global" instead of failing.
		switch (cacheType) {
		case CacheConstant.CacheType.GLOBAL:
			spName = CacheConstant.GlobalConstant.FILE_NAME;
			break;
		case CacheConstant.CacheType.USER:
			spName = CacheConstant.UserConstant.FILE_NAME;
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
