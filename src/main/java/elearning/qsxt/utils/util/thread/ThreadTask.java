/*
 * An abstract queue item, whose subclasses supply callback for ThreadTaskQueueProvider.
 */
package elearning.qsxt.utils.util.thread;

public abstract class ThreadTask implements IThreadTaskCallback {
}
