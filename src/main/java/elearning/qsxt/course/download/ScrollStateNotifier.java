/*
 * Broadcasts scroll states to every listener added to one lazily created instance, in the order
 * they were added. Listeners are never removed; reset only drops the shared instance, so the next
 * getInstance starts with an empty list.
 */
package elearning.qsxt.course.download;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来传递滚动状态
 */

public class ScrollStateNotifier {

    private static ScrollStateNotifier instance;

    private final List<ScrollStateListener> listeners = new ArrayList<>();

    public static ScrollStateNotifier getInstance() {
        if (instance == null) {
            instance = new ScrollStateNotifier();
        }
        return instance;
    }

    public void notifyScrollState(ScrollState state) {
        if (listeners != null) {
            for (ScrollStateListener listener : listeners) {
                listener.onScrollStateChanged(state);
            }
        }
    }

    // 支持多个监听器
    public void addListener(ScrollStateListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    public void reset() {
        instance = null;
    }

    public interface ScrollStateListener {
        void onScrollStateChanged(ScrollState state);
    }

    /**
     * The two states tell listeners whether scrolling down is enabled or disabled.
     */
    public enum ScrollState {
         SCROLLING_DOWN_ENABLE,
         SCROLLING_DOWN_DISABLE,
    }

}
