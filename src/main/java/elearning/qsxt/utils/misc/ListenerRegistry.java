/*
 * Process-wide registry that delivers events to listeners by string key. A listener registers
 * once, and notifyListeners or clearListeners then calls onEvent on each registered listener whose
 * getKey equals the given key. Every method synchronizes on the single instance, so callbacks run
 * on the caller's thread while the lock is held.
 */
package elearning.qsxt.utils.misc;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class ListenerRegistry {
    private static ListenerRegistry instance;
    /**
     * Duplicates are decided by the listeners' own equals and hashCode.
     */
    private final Set<KeyedListener> listeners = new HashSet<>();

    private ListenerRegistry() {}

    public static ListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }
        return instance;
    }

    public synchronized void unregister(KeyedListener listener) {
        listeners.remove(listener);
    }

    public synchronized void register(KeyedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void clearListeners(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Matching listeners receive null and stay registered, and a null or empty key reaches
        // nobody. onEvent must not register or unregister listeners, because the set is being
        // iterated here.
        for (KeyedListener listener : listeners) {
            if (listener != null && key.equals(listener.getKey())) {
                listener.onEvent(null);
            }
        }
    }
    public synchronized void notifyListeners(String key, Object data) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        for (KeyedListener listener : listeners) {
            if (listener != null && key.equals(listener.getKey())) {
                listener.onEvent(data);
            }
        }
    }

    public interface KeyedListener {
        String getKey();

        void onEvent(Object data);
    }
}
