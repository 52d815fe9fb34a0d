/*
 * Process-wide queue that runs file uploads one at a time. upload records a task, registers its
 * callback and queues it, first replacing any started task with an equal key. A worker thread
 * waits on this object's monitor until a task is queued and the uploader reports no active upload,
 * then starts it. The uploader uses this object as its lock, so finishing or cancelling an upload
 * wakes the worker. Public calls and the worker all hold this monitor while changing the queue and
 * maps.
 */
package elearning.qsxt.common.upload;

import elearning.qsxt.common.upload.util.LogUtil2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 文件上传调度
 */

public class UploadScheduler {
    private static volatile UploadScheduler instance = null;

    private final Queue<UploadTask> tasks = new ConcurrentLinkedQueue<>();
    /**
     * Callback lists per key; a whole list goes on cancel or replacement, single references are
     * pruned by dispatch.
     */
    private final Map<UploadKey, List<WeakReference<UploadCallback>>> callbacks = new ConcurrentHashMap<>();
    /**
     * Holds handles only for tasks the worker has started; queued tasks have none.
     */
    private final Map<UploadKey, Cancellable> cancellables = new ConcurrentHashMap<>();
    private final UploadListener uploader = new QiniuUploader(this);
    private final Thread worker = new WorkerThread();

    private UploadScheduler() {
        worker.start();
    }

    class WorkerThread extends Thread {
        @Override
        public void run() {
            while (true) {
                synchronized (UploadScheduler.this) {
                    try {
                        while (tasks.size() == 0) {
                            LogUtil2.log("wait task");
                            UploadScheduler.this.wait();
                        }

                        // A limit of 1 means only one upload runs; the worker waits until untrack
                        // notifies, then rechecks from the top.
                        if (uploader.activeCount() >= 1) {
                            LogUtil2.log("reach to max upload number");
                            UploadScheduler.this.wait();
                        } else {
                            UploadTask task = tasks.poll();
                            if (task != null) {
                                LogUtil2.log("start task");
                                startTask(task);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns the stored key object equal to the given one, so the caller can set the cancelled
     * flag on the instance the running task holds.
     */
    private UploadKey findKey(UploadKey key) {
        for (UploadKey k : cancellables.keySet()) {
            if (k.equals(key)) {
                return k;
            }
        }
        return null;
    }

    /**
     * A started task is stopped through its handle; a queued one is only taken off the queue,
     * which a concurrent queue allows during iteration.
     */
    private void removeTask(UploadKey key) {
        Cancellable cancellable = cancellables.get(key);

        this.uploader.cancel(key);

        if (cancellable != null) {
            cancellable.cancel();
        } else {
            for (UploadTask task : tasks) {
                if (key.equals(task.key)) {
                    tasks.remove(task);
                }
            }
        }

        cancellables.remove(key);
        callbacks.remove(key);
    }

    /**
     * Double-checked locking; the volatile field publishes the constructed scheduler and its
     * started worker to other threads.
     */
    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }

        return instance;
    }

    private void startTask(UploadTask task) {
        // callbacks.get returns null when no listener was given, and dispatch then sends nothing.
        Cancellable cancellable = this.uploader.startUpload(task, callbacks.get(task.key));
        cancellables.put(task.key, cancellable);
    }

    public void upload(UploadKey key, String path, UploadCallback listener) {
        final UploadTask task = new UploadTask(key, path);

        synchronized (this) {
            UploadKey k = findKey(key);
            if (k != null) {
                k.cancelled = true;
                removeTask(k);
            }

            this.uploader.add(task);

            if (listener != null) {
                addCallback(key, listener);
            }

            this.tasks.offer(task);

            this.notify();
        }

    }

    private void addCallback(UploadKey key, UploadCallback listener) {
        List<WeakReference<UploadCallback>> callback = callbacks.get(key);
        if (callback == null) {
            callback = new ArrayList<>();
            callbacks.put(key, callback);
        }

        callback.add(new WeakReference<>(listener));
    }

    public void cancel(UploadKey key) {
        if (key != null) {
            synchronized (this) {
                removeTask(key);
            }
        }
    }
}
