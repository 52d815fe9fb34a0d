/*
 * Names of the SharedPreferences files and keys used by the cache classes, plus the int cache
 * types that select a file.
 */
package elearning.common.utils.cache;

public interface CacheConstant {

	interface UserConstant {

		String FILE_NAME = "user_";

		String KEY_CACHE = "key_cache";
	}

	interface GlobalConstant {

		String FILE_NAME = "global";

		String HOMEWORK_TEXT_SIZE = "homework_text_size";
	}

	interface TempConstant {

		String FILE_NAME = "temp";

	}

	/**
	 * BaseCache.getSpName maps these values to the FILE_NAME constants above.
	 */
	interface CacheType {
		int GLOBAL = 0;
		int USER = 1;
		int TEMP = 2;
	}
}
