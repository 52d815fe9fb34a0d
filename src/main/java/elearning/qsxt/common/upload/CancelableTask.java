/*
 * Base for cancellable uploads; the volatile flag makes cancellation visible across threads.
 */
package elearning.qsxt.common.upload;

public abstract class CancelableTask {
    protected volatile boolean cancelled = false;
    abstract void cancel();
}
