/*
 * Saves and reads a playback position per key in UserCache; negative stored values read as 0, and
 * positions of 0 or less are never saved.
 */
package elearning.qsxt.utils.player.streammediaplayer.util;

import elearning.common.utils.cache.UserCache;

/**
 * 播放位置工具类
 */
public class TimerUtil {

    /**
     * 获取上次播放位置
     */
    public static final int getLastPostion(String key) {
        int lastPosition = UserCache.getInt(key);
        if (lastPosition < 0) {
            lastPosition = 0;
        }
        return lastPosition;
    }

    /**
     * 保存播放位置
     */
    public static final void savePostion(String key, int currentPosition) {
        // Saving 0 leaves any earlier position in place; clearPosition is the way to reset it.
        if (currentPosition > 0) {
            UserCache.cacheInt(key, currentPosition);
        }
    }

    /**
     * 清除播放位置记录
     */
    public static final void clearPosition(String key) {
        UserCache.clearCache(key);
    }
}
