/*
 * Static shortcuts onto BaseCache that fix the cache type to CacheType.USER, covering boolean,
 * int, long and string fields plus removal of one field or of the whole user store.
 */
package elearning.common.utils.cache;

/**
 * 用户缓存（CacheType.USER 文件）
 */
public class UserCache extends BaseCache {

	public static void cacheBoolean(String field, boolean value) {
		cacheBoolean(field, value, CacheConstant.CacheType.USER);
	}

	public static void cacheInt(String field, int value) {
		cacheInt(field, value, CacheConstant.CacheType.USER);
	}

	/**
	 * Only the user store has long shortcuts; GlobalCache offers none.
	 */
	public static void cacheLong(String field, long value) {
		cacheLong(field, value, CacheConstant.CacheType.USER);
	}

	public static void cacheString(String field, String value) {
		cacheString(field, value, CacheConstant.CacheType.USER);
	}

	public static boolean getBoolean(String field) {
		return getBoolean(field, CacheConstant.CacheType.USER);
	}

	public static boolean getBoolean(String field, boolean defaultValue) {
		return getBoolean(field, CacheConstant.CacheType.USER, defaultValue);
	}

	/**
	 * The one-argument getters leave the missing-field result to BaseCache; the two-argument ones
	 * hand BaseCache the caller's default.
	 */
	public static int getInt(String field) {
		return getInt(field, CacheConstant.CacheType.USER);
	}

	public static int getInt(String field, int defaultValue) {
		return getInt(field, CacheConstant.CacheType.USER, defaultValue);
	}

	public static long getLong(String field) {
		return getLong(field, CacheConstant.CacheType.USER);
	}

	public static long getLong(String field, long defaultValue) {
		return getLong(field, CacheConstant.CacheType.USER, defaultValue);
	}

	public static String getString(String field) {
		return getString(field, CacheConstant.CacheType.USER);
	}

	public static String getString(String field, String defValue) {
		return getString(field, CacheConstant.CacheType.USER, defValue);
	}

	public static void clearCache(String field) {
		clearCache(field, CacheConstant.CacheType.USER);
	}

	/**
	 * Passes only CacheType.USER, so every field of the user store goes while the global store is
	 * untouched.
	 */
	public static void clearAllCache() {
		clearAllCache(CacheConstant.CacheType.USER);
	}
}
