/*
 * Sends file uploads through one worker thread. submit replaces any started upload with the same
 * key, schedules a record insert, registers the callback, queues the item and notifies the worker.
 * The worker waits on this queue's monitor, polls items and hands them to the uploader, storing
 * the returned task so cancel can stop it later. taskQueue, callbacks and tasks are shared between
 * callers and the worker; submit, cancel and the worker change them while holding this object's
 * lock.
 */
package elearning.qsxt.common.upload;

import elearning.qsxt.common.upload.util.DebugLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UploadQueue {

    private final ConcurrentLinkedQueue<UploadItem> taskQueue  = new ConcurrentLinkedQueue<>();
    private final ConcurrentHashMap<FileKey, List<WeakReference<UploadCallback>>> callbacks   = new ConcurrentHashMap<>();
    /**
     * Holds the task returned by the uploader for each started key until removeTask drops it.
     */
    private final ConcurrentHashMap<FileKey, CancelableTask> tasks = new ConcurrentHashMap<>();
    /**
     * Built during field initialisation, before the constructor starts the worker, and given this
     * queue.
     */
    private final UploadExecutor                                                                  uploader  = new QiniuUploader(this);
    private final Thread workerThread;
    private static volatile UploadQueue instance;

    public UploadQueue() {
        workerThread = new UploadWorker();
        workerThread.start();
    }

    /**
     * Double-checked locking; the volatile field makes other threads see a fully constructed
     * queue.
     */
    public static UploadQueue getInstance() {
        if (instance == null) {
            synchronized (UploadQueue.class) {
                if (instance == null) {
                    instance = new UploadQueue();
                }
            }
        }
        return instance;
    }

    private void execute(UploadItem item) {
        // The list is null when no callback was ever added for this key.
        CancelableTask task = uploader.upload(item, callbacks.get(item.key));
        tasks.put(item.key, task);
    }

    public void submit(FileKey key, String path, UploadCallback callback) {
        UploadItem item = new UploadItem(key, path);
        synchronized (this) {
            FileKey oldKey;
            // Only keys already handed to the uploader are found; the stored key object gets the
            // superseded flag before its task is cancelled.
            if ((oldKey = findKey(key)) != null) {
                oldKey.superseded = true;
                removeTask(oldKey);
            }
            // Record actions run in scheduling order, so this insert lands before the update that
            // a later success schedules.
            uploader.insert(item);
            if (callback != null) {
                addCallback(key, callback);
            }
            taskQueue.offer(item);
            // Wakes the worker, which waits on this same monitor.
            notify();
        }
    }

    /**
     * Weak references let a callback be collected once nothing else holds it; the first callback
     * for a key creates its list.
     */
    public void addCallback(FileKey key, UploadCallback callback) {
        List<WeakReference<UploadCallback>> items = callbacks.get(key);
        if (items == null) {
            items = new ArrayList<>();
            callbacks.put(key, items);
        }
        items.add(new WeakReference<>(callback));
    }

    class UploadWorker extends Thread {
        public void run() {
            while (true) {
                synchronized (UploadQueue.this) {
                    try {
                        // Looping means a wakeup with an empty queue just waits again.
                        while (taskQueue.size() == 0) {
                            DebugLogger.log("wait task");
                            UploadQueue.this.wait();
                        }
                        UploadItem item = taskQueue.poll();
                        if (item != null) {
                            DebugLogger.log("start task");
                            // Runs under the lock, so submit and cancel block until the uploader
                            // returns the task.
                            UploadQueue.this.execute(item);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void cancel(FileKey key) {
        if (key != null) {
            synchronized (this) {
                removeTask(key);
            }
        }
    }

    /**
     * Callers hold this object's lock. A started upload is cancelled through its task, while a not
     * yet started item is taken out of taskQueue; either way the record is marked failed and the
     * key's task and callbacks are dropped.
     */
    private void removeTask(FileKey key) {
        CancelableTask task = tasks.get(key);
        uploader.delete(key);
        if (task != null) {
            task.cancel();
        } else {
            // The concurrent queue's iterator tolerates removal during the loop.
            for (UploadItem item : taskQueue) {
                if (key.equals(item.key)) {
                    taskQueue.remove(item);
                }
            }
        }
        tasks.remove(key);
        callbacks.remove(key);
    }

    /**
     * Returns the stored key instance rather than the argument, so flags set on it reach the
     * object kept with the started item.
     */
    private FileKey findKey(FileKey key) {
        Set<FileKey> keys = tasks.keySet();
        for (FileKey fileKey : keys) {
            if (fileKey.equals(key)) {
                return fileKey;
            }
        }
        return null;
    }
}
