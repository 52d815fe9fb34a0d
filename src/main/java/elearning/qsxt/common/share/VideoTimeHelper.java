/*
 * Keeps a video clip's start and end positions, in seconds, in UserCache under two keys, where -1
 * means not set. The setters take milliseconds, ignore negative values and convert with toSeconds.
 * The range checks read both keys back.
 */
package elearning.qsxt.common.share;

import elearning.qsxt.utils.cache.UserCache;

public class VideoTimeHelper {

    /**
     * 清除视频起止时间
     */
    public static void clearVideoTimes() {
        UserCache.remove("videoStartTime");
        UserCache.remove("videoEndTime");
    }

    /**
     * 获取视频结束时间
     */
    public static int getVideoEndTime() {
        return UserCache.getInt("videoEndTime", -1);
    }

    /**
     * 获取视频开始时间
     */
    public static int getVideoStartTime() {
        return UserCache.getInt("videoStartTime", -1);
    }

    /**
     * 存储视频结束时间，单位为ms
     */
    public static void setVideoEndTime(long endTime) {
        // A negative input leaves any earlier stored end time unchanged.
        if (endTime >= 0)
            UserCache.setInt("videoEndTime", toSeconds(endTime));
    }

    /**
     * 存储视频开始时间，单位为ms
     */
    public static void setVideoStartTime(long startTime) {
        if (startTime >= 0)
            UserCache.setInt("videoStartTime", toSeconds(startTime));
    }

    /**
     * 毫秒转换成秒
     */
    public static int toSeconds(long ms) {
        // The cast to int applies to ms before the division. For example, 90500 becomes 90.
        return (int) ms / 1000;
    }

    /**
     * 是否同时存在视频开始、结束时间
     */
    public static boolean hasVideoRange() {
        return getVideoStartTime() != -1 && getVideoEndTime() != -1;
    }

    /**
     * 是否只存在视频起始时间
     */
    public static boolean hasOnlyStartTime() {
        return getVideoStartTime() != -1 && getVideoEndTime() == -1;
    }

    /**
     * 时长是否小于两分钟
     */
    public static boolean isShorterThan2Min(long length) {
        // length is in milliseconds, so 119999 returns true and 120000 returns false.
        return length < 120 * 1000;
    }

    /**
     * 时长是否小于三秒
     */
    public static boolean isShorterThan3Sec(long length) {
        return length < 3 * 1000;
    }
}
