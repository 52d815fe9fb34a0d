/*
 * The single method that ThreadTaskQueueProvider calls for each queued task.
 */
package elearning.qsxt.utils.util.thread;

public interface IThreadTaskCallback {
    public void callback();
}
