/*
 * Shared holder for a scroll position, an enabled flag and change listeners. setPosition keeps the
 * prior value so hasMoved can tell whether the latest update changed it. Neither setter triggers
 * notifyListeners, so callers must invoke it themselves.
 */
package elearning.qsxt.course.boutique.qsdx.scroll;

import java.util.ArrayList;
import java.util.List;

public class ScrollTracker {
    private static ScrollTracker instance;
    private List<Listener> listeners = new ArrayList<>();
    private boolean enabled;

    /**
     * Starts at -1 while previousPosition starts at 0, so hasMoved returns true before any
     * setPosition call.
     */
    private int position = -1;
    private int previousPosition;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(int position) {
        previousPosition = this.position;
        this.position = position;

    }

    public int getPosition() {
        return position;
    }

    /**
     * Compares only the last two setPosition values: setting 3 and then 3 gives false, while
     * setting 3 and then 5 gives true.
     */
    public boolean hasMoved() {
        return previousPosition != position;
    }

    public static ScrollTracker getInstance() {
        if (instance == null) {
            instance = new ScrollTracker();
        }
        return instance;
    }

    public interface Listener {
        void onChanged();
    }

    public void notifyListeners() {
        for (Listener l : listeners) {
            l.onChanged();
        }
    }

    public void addListener(Listener l) {
        listeners.add(l);
    }

    /**
     * Clears only the static reference, so the next getInstance starts again with position -1,
     * disabled and no listeners.
     */
    public void reset() {
        instance = null;
    }
}
