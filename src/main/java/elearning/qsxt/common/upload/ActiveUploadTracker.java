/*
 * Keeps the set of upload keys now in flight and wakes the thread waiting on the shared lock
 * whenever one leaves, so activeCount can limit how many uploads run at once.
 */
package elearning.qsxt.common.upload;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 活动上传追踪
 */

public abstract class ActiveUploadTracker implements UploadListener {
    private Set activeKeys;
    private Object lock;

    public ActiveUploadTracker(Object lock) {
        this.lock = lock;
        this.activeKeys = Collections.synchronizedSet(new HashSet());
    }

    public void onStatusChanged(UploadTask task, Status status) {
        untrack(task.key);
    }

    public void track(UploadTask task) {
        this.activeKeys.add(task.key);
    }

    /**
     * Removes before notifying, so a woken waiter already sees the lower activeCount; notify wakes
     * one waiter on the lock.
     */
    private void untrack(UploadKey key) {
        this.activeKeys.remove(key);
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public void cancel(UploadKey key) {
        untrack(key);
    }

    @Override
    public int activeCount() {
        return this.activeKeys.size();
    }
}
