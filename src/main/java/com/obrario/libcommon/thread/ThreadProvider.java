/*
 * Runs WorkerTask objects on one shared pool of four daemon threads. Keyed tasks are scheduled and
 * their Future is kept in a map by key until they start. execute drops that map entry before
 * calling the task hooks, so a task that has started can no longer be replaced or removed by key.
 */
package com.obrario.libcommon.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务线程池。带 key 的任务同一时刻只保留一个：再次提交同 key 的任务会取消未开始的旧任务。
 * 任务依次调用 onStart、run、onFinished。
 */
public class ThreadProvider {
    private static final ThreadProvider INSTANCE = new ThreadProvider();

    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(4, r -> {
        Thread t = new Thread(r, "ThreadProvider");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Future<?>> tasks = new ConcurrentHashMap<>();

    private ThreadProvider() {
    }

    public static ThreadProvider getInstance() {
        return INSTANCE;
    }

    public void scheduleTask(WorkerTask task) {
        executor.execute(() -> execute(null, task, null));
    }

    public void scheduleTask(String key, WorkerTask task) {
        scheduleTask(key, task, 0L);
    }

    public void scheduleTask(String key, WorkerTask task, long delayMillis) {
        // A one-element array lets the lambda see its own Future, which exists only after schedule
        // returns.
        Future<?>[] holder = new Future<?>[1];
        // Holding the lock while replacing the entry keeps a task that is starting from removing
        // the new Future.
        synchronized (tasks) {
            removeTask(key);
            holder[0] = executor.schedule(() -> execute(key, task, holder), delayMillis, TimeUnit.MILLISECONDS);
            tasks.put(key, holder[0]);
        }
    }

    /**
     * 取消尚未开始的任务；正在执行的任务不打断
     */
    public void removeTask(String key) {
        // ConcurrentHashMap rejects null keys, so a null key throws here.
        Future<?> future = tasks.remove(key);
        if (future != null) {
            future.cancel(false);
        }
    }

    private void execute(String key, WorkerTask task, Future<?>[] holder) {
        if (key != null) {
            synchronized (tasks) {
                // 任务自身可在 onFinished 中以同一 key 再次提交
                if (tasks.get(key) == holder[0]) {
                    // Only this task's own entry is removed; a newer Future under the same key
                    // stays.
                    tasks.remove(key);
                }
            }
        }
        task.onStart();
        try {
            task.run();
        } finally {
            // onFinished runs even if run throws.
            task.onFinished();
        }
    }
}
