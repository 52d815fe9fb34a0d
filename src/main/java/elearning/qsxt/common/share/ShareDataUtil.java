/*
 * Keeps a video clip's start and end points, in seconds, in the user cache under two keys, where
 * -1 means the point is unset. The save methods take milliseconds, skip negative values and
 * convert to seconds before caching. The clipping and completed checks read both keys, so a clip
 * counts as in progress once only the start is saved and as complete once both are saved, until
 * clearClipTimes removes both keys.
 */
package elearning.qsxt.common.share;

import elearning.common.utils.cache.UserCache;

public class ShareDataUtil {


    /**
     * 最大剪辑视频时间
     */
    public static int MAX_CLIP_TIME = 120 * 1000;

    /**
     * 最小剪辑视频时间
     */
    public static int MIN_CLIP_TIME = 3 * 1000;

    /**
     * 获取剪辑视频开始时间
     *
     * @return
     */
    public static int getClipStartTime() {
        return UserCache.getInt("videoStartTime", -1);
    }

    /**
     * 获取剪辑视频结束时间
     *
     * @return
     */
    public static int getClipEndTime() {
        return UserCache.getInt("videoEndTime", -1);
    }

    /**
     * 缓存剪辑开始时间
     *
     * @param startTime
     */
    public static void saveClipStartTime(long startTime) {
        if (startTime >= 0) {
            UserCache.cacheInt("videoStartTime", longToSecond(startTime));
        }
    }

    /**
     * 缓存剪辑结束时间
     *
     * @param endTime
     */
    public static void saveClipEndTime(long endTime) {
        if (endTime >= 0) {
            UserCache.cacheInt("videoEndTime", longToSecond(endTime));
        }
    }

    /**
     * 将long 型毫秒单位转换为以秒为单位的时间
     *
     * @param mils
     * @return
     */
    public static int longToSecond(long mils) {
        // The cast applies to mils before the division, so the int division truncates toward zero:
        // 5500 ms gives 5.
        return (int) mils / 1000;
    }

    /**
     * 是否小于可剪辑的最大时间
     *
     * @param time
     * @return
     */
    public static boolean isFewerThanMaxClipTime(long time) {
        // Compares milliseconds: with MAX_CLIP_TIME at 120000, 119999 gives true and 120000 gives
        // false.
        return time < MAX_CLIP_TIME;
    }

    /**
     * 是否小于可剪辑的最小时间
     *
     * @param time
     * @return
     */
    public static boolean isFewerThanMinClipTime(long time) {
        return time < MIN_CLIP_TIME;
    }

    /**
     * 是否剪辑中
     *
     * @return
     */
    public static boolean isClipping() {
        // A saved end with no saved start makes both this and isClipCompleted false.
        return getClipStartTime() != -1 && getClipEndTime() == -1;
    }

    /**
     * 是否已经完成了剪辑
     *
     * @return
     */
    public static boolean isClipCompleted() {
        return getClipStartTime() != -1 && getClipEndTime() != -1;
    }


    public static void clearClipTimes() {
        UserCache.clearCache("videoStartTime");
        UserCache.clearCache("videoEndTime");
    }
}
