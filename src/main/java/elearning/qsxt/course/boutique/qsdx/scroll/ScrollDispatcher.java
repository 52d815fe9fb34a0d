/*
 * Lazily created shared broadcaster that passes each ScrollMode value to every registered
 * Listener. The constructor is public, so code that builds its own instance gets a separate
 * listener list that dispatch on the shared instance never reaches.
 */
package elearning.qsxt.course.boutique.qsdx.scroll;

import java.util.ArrayList;
import java.util.List;

public class ScrollDispatcher {
    private List<Listener> listeners;
    private static ScrollDispatcher instance;

    public enum ScrollMode {
        // 可以滑动
        SCROLLING_DOWN_ENABLE,
        // 不可滑动
        SCROLLING_DOWN_DISABLE,
    }

    public static ScrollDispatcher getInstance() {
        if (instance == null) {
            instance = new ScrollDispatcher();
        }
        return instance;
    }

    public interface Listener {
        void onScrollModeChanged(ScrollMode s);
    }

    public ScrollDispatcher() {
        listeners = new ArrayList<>();
    }

    /**
     * Listeners run on the caller's thread in the order they were added, and one added twice runs
     * twice.
     */
    public void dispatch(ScrollMode s) {
        if (listeners != null) {
            for (Listener l: listeners) {
                l.onScrollModeChanged(s);
            }
        }
    }

    /**
     * Duplicates are kept and nothing removes a listener, so the list only grows.
     */
    public void addListener(Listener l) {
        if (listeners != null) {
            listeners.add(l);
        }
    }

    /**
     * Clears only the static reference; the next getInstance builds a fresh instance with no
     * listeners.
     */
    public void reset() {
        instance = null;
    }
}
