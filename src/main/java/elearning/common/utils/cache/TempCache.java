package elearning.common.utils.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 临时缓存：只保存在内存中，进程结束即失效
 */
public class TempCache {
	/**
	 * ConcurrentHashMap rejects null values, so put turns a null into a removal and get then
	 * returns null for both missing and cleared keys.
	 */
	private static final Map<String, Object> cache = new ConcurrentHashMap<>();

	public static void put(String key, Object value) {
		if (value == null) {
			cache.remove(key);
		} else {
			cache.put(key, value);
		}
	}

	public static Object get(String key) {
		return cache.get(key);
	}

	public static void clear() {
		cache.clear();
	}
}
