/*
 * A process-wide singleton holding a concurrent queue of ThreadTask objects. Each drain runs as a
 * WorkerTask scheduled on ThreadProvider under the stored key and keeps polling until the queue is
 * empty. In auto mode, every addToTask schedules a drain. In manual mode, tasks wait until start
 * is called.
 */
package elearning.qsxt.utils.util.thread;

import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.Queue;

public class ThreadTaskQueueProvider {
    public static final int MODE_AUTO = 1;
    public static final int MODE_MANUAL = 2;

    private static ThreadTaskQueueProvider instance;

    private boolean autoStart = true;
    private Queue<ThreadTask> queue;
    private String key;

    /**
     * Only the first call's key is used, and keys passed in later calls are ignored.
     */
    public static ThreadTaskQueueProvider getInstance(String key) {
        if (instance == null) {
            instance = new ThreadTaskQueueProvider(key);
        }
        return instance;
    }

    private ThreadTaskQueueProvider(String key) {
        // A null key falls back to this class's simple name.
        this.key = key == null ? ThreadTaskQueueProvider.class.getSimpleName() : key;
        queue = new ConcurrentLinkedQueue<>();
    }

    public ThreadTaskQueueProvider setMode(int mode) {
        autoStart = mode == MODE_AUTO ? true : false;
        return this;
    }

    /**
     * 调用task执行
     */
    public void start() {
        if (!autoStart)
            doTask();
    }

    public void addToTask(ThreadTask task) {
        queue.offer(task);
        if (autoStart && queue.size() != 0)
            doTask();
    }

    public void doTask() {
        ThreadProvider.getInstance().scheduleTask(key, new WorkerTask() {
            @Override
            public void run() {
                ThreadTask task;
                // Polling until null lets a drain pick up tasks added while it runs, and it lets a
                // drain that was scheduled extra simply find nothing to do.
                while ((task = queue.poll()) != null) {
                    task.callback();
                }
            }
        });
    }
}
