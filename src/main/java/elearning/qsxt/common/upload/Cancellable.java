/*
 * Cancel handle whose volatile flag lets upload threads see cancellation promptly.
 */
package elearning.qsxt.common.upload;

/**
 * 可取消的上传任务
 */
public abstract class Cancellable {
    volatile boolean cancelled = false;

    /**
     * 取消文件上传
     */
    abstract void cancel();
}
