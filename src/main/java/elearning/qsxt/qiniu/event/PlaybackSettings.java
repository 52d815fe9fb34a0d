/*
 * Holds one lazily created, process-wide set of playback options, with speed starting at 1.0 and
 * full screen off, plus an integer event bus. dispatchEvent calls every subscribed listener in
 * subscription order, on the caller's thread.
 */
package elearning.qsxt.qiniu.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Global playback settings shared between players
 */
public class PlaybackSettings {

    private float speed = 1.0f;
    private boolean fullScreen;

    private static PlaybackSettings instance;
    private List<OnEventListener> listeners;

    public interface OnEventListener {

        void onEvent(int event);
    }

    private PlaybackSettings() {
        listeners = new ArrayList<>();
    }

    public static PlaybackSettings getInstance() {
        if (instance == null) {
            instance = new PlaybackSettings();
        }
        return instance;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Listeners are kept in a plain list, so subscribing the same one twice delivers each event to
     * it twice.
     */
    public void subscribeListener(OnEventListener listener) {
        listeners.add(listener);
    }

    public void dispatchEvent(int event) {
        for (OnEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    public void reset() {
        // The next getInstance then builds a fresh instance with speed 1.0, full screen off and no
        // listeners.
        instance = null;
    }
}
