package support.arch.core.executor;

import java.util.concurrent.Executor;

/**
 * A singleton that forwards every operation to mDelegate.
 */
public class ArchTaskExecutor extends TaskExecutor {

    /**
     * volatile is needed so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile ArchTaskExecutor sInstance;

    // Executor that posts a task to a main thread.
    private static final Executor sMainThreadExecutor;

    static {
        // A background executor is built here but never kept.
        new Executor() {
            @Override
            public void execute(Runnable command) {
                ArchTaskExecutor.getInstance().executeOnDiskIO(command);
            }
        };
        // The instance is looked up on each call, so posted tasks always reach the current
        // delegate.
        sMainThreadExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                ArchTaskExecutor.getInstance().postToMainThread(command);
            }
        };
    }

    // Lazily created shared instance.
    public static ArchTaskExecutor getInstance() {
        // Fast path without locking once the instance exists.
        if (sInstance != null) {
            return sInstance;
        }
        // The second check under the lock stops two threads from each creating an instance.
        synchronized (ArchTaskExecutor.class) {
            if (sInstance == null) {
                sInstance = new ArchTaskExecutor();
            }
        }
        return sInstance;
    }

    // The default TaskExecutor.
    private TaskExecutor mDefaultTaskExecutor;
    // The TaskExecutor all calls are delegated to.
    private TaskExecutor mDelegate;

    private ArchTaskExecutor() {
        mDefaultTaskExecutor = new DefaultTaskExecutor();
        // The delegate starts out as the default executor.
        mDelegate = mDefaultTaskExecutor;
    }

    /**
     * Posts a task to a main thread.
     */
    @Override
    public void postToMainThread(Runnable runnable) {
        mDelegate.postToMainThread(runnable);
    }

    /**
     * Runs on a background thread.
     */
    @Override
    public void executeOnDiskIO(Runnable runnable) {
        mDelegate.executeOnDiskIO(runnable);
    }

    /**
     * Returns an executor that posts tasks to the main thread.
     */
    public static Executor getMainThreadExecutor() {
        return sMainThreadExecutor;
    }

    /**
     * Checks if current thread is a main thread.
     *
     * @return true if current thread is a main thread, false otherwise.
     */
    @Override
    public boolean isMainThread() {
        return mDelegate.isMainThread();
    }
}
