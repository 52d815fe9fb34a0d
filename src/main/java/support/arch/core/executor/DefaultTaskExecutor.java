/*
 * Runs disk work on a fixed pool of two threads and posts other work to the main thread through
 * one Handler. The Handler is made on first use under double-checked locking, and the field is
 * volatile so other threads see it fully built.
 */
package support.arch.core.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultTaskExecutor extends TaskExecutor {

    private final Object mLock = new Object();

    /**
     * At most two disk tasks run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService mDiskIO = Executors.newFixedThreadPool(2);

    private volatile Handler mMainHandler;

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        mDiskIO.execute(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        if (mMainHandler == null) {
            synchronized (mLock) {
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mMainHandler.post(runnable);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
