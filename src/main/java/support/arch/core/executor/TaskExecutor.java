package support.arch.core.executor;

/**
 * Simple interface that allows targeting and executing {@link Runnable}s. e.g. from an
 * {@link ArchTaskExecutor}
 */
public abstract class TaskExecutor {

    /**
     * Executes the given runnable on a background thread.
     *
     * @param runnable to run
     */
    public abstract void executeOnDiskIO(Runnable runnable);

    /**
     * Posts given runnable to run on the main thread.
     *
     * @param runnable to run on the main thread
     */
    public abstract void postToMainThread(Runnable runnable);

    /**
     * Returns {@code true} if the current thread is the main thread, {@code false} otherwise.
     *
     * @return {@code true} if the current thread is the main thread, {@code false} otherwise.
     */
    public abstract boolean isMainThread();
}
