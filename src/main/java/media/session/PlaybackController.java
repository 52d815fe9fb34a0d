/*
 * Singleton that keeps playback speed plus mute and pause flags, and passes each int state change
 * to every subscribed listener. When a listener is unsubscribed and none remain, the singleton is
 * dropped. The next getInstance then returns a new controller at speed 1.0, unmuted and with
 * paused false.
 */
package media.session;

import java.util.ArrayList;
import java.util.List;

public class PlaybackController {
    private static PlaybackController instance;
    private float speed = 1.0f;
    private boolean muted = false;
    private boolean paused;
    private List<StateListener> listeners = new ArrayList<StateListener>();

    private PlaybackController() {
    }

    public static PlaybackController getInstance() {
        if (instance == null) {
            instance = new PlaybackController();
        }
        return instance;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * 加入监听
     */
    public void subscribeListener(StateListener listener) {
        // Duplicates are detected with equals, so a listener subscribed twice is still notified
        // once per state.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除监听
     */
    public void unSubscribeListener(StateListener listener) {
        // Removal works on a copy that then replaces the field, so a notifyState loop already
        // iterating the old list is not disturbed.
        List<StateListener> tempList = new ArrayList<>();
        tempList.addAll(listeners);
        if (tempList.contains(listener)) {
            tempList.remove(listener);
            listeners = tempList;
        }
        // This also runs when the listener was never subscribed, so unsubscribing from a
        // controller with no listeners resets it too.
        if (listeners.isEmpty()) {
            reset();
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void notifyState(int state) {
        for (StateListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }

    /**
     * Only clears the static reference. This object's fields and listeners stay as they are for
     * anyone still holding it.
     */
    public void reset() {
        instance = null;
    }

    public interface StateListener {
        void onStateChanged(int state);
    }
}
