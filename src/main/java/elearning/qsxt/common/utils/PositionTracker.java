/*
 * Lazily created process-wide singleton holding one index, where -1 means unset; setIndex accepts
 * any value, including -1 to reset.
 */
package elearning.qsxt.common.utils;

public class PositionTracker {

    private static PositionTracker instance;

    private int index = -1;

    private PositionTracker() {

    }

    public static PositionTracker getInstance() {
        if (instance == null) {
            instance = new PositionTracker();
        }
        return instance;
    }

    public boolean isUnset() {
        return -1 == index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
