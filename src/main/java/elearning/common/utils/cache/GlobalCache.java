/*
 * Static shortcuts onto BaseCache that fix the cache type to CacheType.GLOBAL, so callers pass
 * only a field name and a value or default.
 */
package elearning.common.utils.cache;

/**
 * 全局缓存（CacheType.GLOBAL 文件），退出登录时不清除
 */
public class GlobalCache extends BaseCache {

	public static void cacheBoolean(String field, boolean value) {
		cacheBoolean(field, value, CacheConstant.CacheType.GLOBAL);
	}

	public static void cacheInt(String field, int value) {
		cacheInt(field, value, CacheConstant.CacheType.GLOBAL);
	}

	public static void cacheString(String field, String value) {
		cacheString(field, value, CacheConstant.CacheType.GLOBAL);
	}

	/**
	 * With no default given, what a missing field yields is left to BaseCache.
	 */
	public static boolean getBoolean(String field) {
		return getBoolean(field, CacheConstant.CacheType.GLOBAL);
	}

	public static boolean getBoolean(String field, boolean defaultValue) {
		return getBoolean(field, CacheConstant.CacheType.GLOBAL, defaultValue);
	}

	public static int getInt(String field, int defaultValue) {
		return getInt(field, CacheConstant.CacheType.GLOBAL, defaultValue);
	}

	public static String getString(String field) {
		return getString(field, CacheConstant.CacheType.GLOBAL);
	}

	public static String getString(String field, String defValue) {
		return getString(field, CacheConstant.CacheType.GLOBAL, defValue);
	}

	/**
	 * Removes one field from the global store; no method in this class clears the whole store.
	 */
	public static void clearCache(String field) {
		clearCache(field, CacheConstant.CacheType.GLOBAL);
	}
}
