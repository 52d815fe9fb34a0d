/*
 * Saves and reads an integer position per id through UserCache, using the id itself as the key.
 * Reads fall back to 0 for an empty id or a negative stored value. savePostion ignores positions
 * of 0 or less, so resetting a position needs clearPosition rather than saving 0.
 */
package elearning.common.utils.util;

import android.text.TextUtils;

import elearning.common.utils.cache.UserCache;

/**
 * 计时器记点 工具
 */
public class TimerUtil {
	/**
	 * @方法描述:获取最后时间位置
	 * @param id
	 * @return
	 */
	public static final int getLastPostion(String id) {
		int lastPosition = 0;

		if (!TextUtils.isEmpty(id)) {
			lastPosition = UserCache.getInt(id);
			if (lastPosition < 0) {
				lastPosition = 0;
			}
		}

		return lastPosition;

	}

	/**
	 * @方法描述:保存当前时间位置
	 * @param id
	 * @param pos
	 */
	public static final void savePostion(String id, int pos) {
		if (pos > 0 && !TextUtils.isEmpty(id)) {
			UserCache.cacheInt(id, pos);
		}
	}

	/**
	 * @方法描述:清理位置
	 * @param id
	 */
	public static final void clearPosition(String id) {
		if (!TextUtils.isEmpty(id)) {
			UserCache.clearCache(id);
		}
	}
}
