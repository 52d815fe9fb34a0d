/*
 * Process-wide slot holding one Releasable, created lazily with double-checked locking, with set
 * and remove locking the instance.
 */
package elearning.qsxt.utils.media.callback;

/**
 * Description: 回调管理，同一时间只保留一个回调，替换时释放旧的回调
 */
public class CallbackSlot {

    private static CallbackSlot instance;
    public static CallbackSlot getInstance() {
        if (instance == null) {
            synchronized (CallbackSlot.class) {
                if (instance == null) {
                    instance = new CallbackSlot();
                }
            }
        }
        return instance;
    }

    private CallbackSlot() {

    }

    private Releasable callback;

    public synchronized void setCallback(Releasable callback) {
        // Setting the same object again does not release it.
        if (this.callback != null && this.callback != callback) {
            this.callback.release();
        }
        this.callback = callback;
    }

    public synchronized void removeCallback(Releasable callback) {
        // Only the current callback clears the slot, so a stale owner cannot remove a newer one,
        // and release is not called.
        if (this.callback == callback) {
            this.callback = null;
        }
    }
}
