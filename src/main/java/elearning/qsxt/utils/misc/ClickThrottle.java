/*
 * Lets a click through only when more than 2000 ms have passed since the last allowed click with
 * the same key. The key is the view id or the hash of the tag stored under key -1, and one static
 * table shared by all views holds the times; clearRecords empties it.
 */
package elearning.qsxt.utils.misc;

import android.util.SparseArray;
import android.view.View;

import com.obrario.libcommon.utils.DomainUtil;

/**
 * 限制快速点击
 */

public class ClickThrottle {

    // 毫秒作为单位
    private static final SparseArray<Long> lastClickTimes = new SparseArray<>();

    private static final Long intervalMillis = 2000L;

    public static boolean allowByViewId(View view) {
        return checkThrottle(view, intervalMillis, 1);
    }

    public static boolean allowByViewTag(View view) {
        return checkThrottle(view, intervalMillis, 2);
    }

    /**
     * 检测点击间隔是否大于intervalMillis
     *
     * @param timeType 取键方式，1为view的id，其他为view的tag
     */
    private static boolean checkThrottle(View view, Long intervalMillis, int timeType) {
        int key = -1;
        if (timeType == 1) {
            key = view.getId();
        } else if (view.getTag(-1) != null) {
            key = view.getTag(-1).hashCode();
        }
        // A key of -1 covers a view with no id (View.NO_ID is -1) or with no tag under -1, so such
        // views are never throttled.
        if (key == -1) {
            // 若id为-1，则不检测
            return true;
        }

        Long currentTime = System.currentTimeMillis();
        Long lastTime = DomainUtil.getSafeLong(lastClickTimes.get(key));

        // Only allowed clicks store their time, so the window runs from the last allowed click:
        // clicks 1500 ms and 2000 ms after it are refused, and one at 2001 ms passes.
        boolean allow = (currentTime - lastTime) > intervalMillis;
        if (allow) {
            lastClickTimes.put(key, currentTime);
        }
        return allow;
    }

    public static void clearRecords() {
        lastClickTimes.clear();
    }
}
