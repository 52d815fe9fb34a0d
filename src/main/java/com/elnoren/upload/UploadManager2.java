/*
 * Keeps a process-wide set of upload tasks as a FIFO pending queue and a running list. Both are
 * static, so every instance shares them, and most access goes through static synchronized methods
 * or blocks on the class object. addTask wraps the caller's listeners in a ManagerTaskListener and
 * queues the task. startNext moves the head of the queue into the running list and executes it.
 * When a running task completes, fails or is cancelled, the manager listener removes it from the
 * running list and starts the next task before calling the inherited handler. Tasks are looked up
 * by upid, which UploadTask uses as its task id.
 */
package com.elnoren.upload;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.elnoren.download.DownloadListener2;
import com.elnoren.download.DownloadListenerSet;
import com.elnoren.upload.entity.UploadFileInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class UploadManager2 {
    
//这个MAX_TASK_COUNT只是用于限制任务数
    private static final int MAX_TASK_COUNT = 100;
    /**
     * With a limit of 1, queueTask starts a task only when none is running. Otherwise the new task
     * waits and its listener set gets onPending.
     */
    private static final int CONCURRENCY_LIMIT = 1;

    /**
     * startNext moves tasks from pendingTasks into this list. The cancel, delete, stop and
     * listener paths remove them from whichever collection holds them.
     */
    private static List<UploadTask> uploadingTasks = new ArrayList<UploadTask>();
    private static Queue<UploadTask> pendingTasks = new LinkedList<UploadTask>();

    private Context context;
    private static String TAG=UploadManager2.class.getName();
    
    public UploadManager2(Context context){
        this.context=context;
    }

    /**
     * Add an upload task for the given file, if there is no task for the
     * given upid in the task lists. If the total number of tasks reaches the
     * limit, only a toast is shown. If the number of running uploads reaches
     * the concurrency limit, the task waits in the pending queue.
     * 
     * @param info
     * @param listeners
     */

    public void addTask(UploadFileInfo info,
            DownloadListener2 ... listeners) {
        // This check runs before the lock is taken and counts pending and running tasks together.
        // At 100 tasks the new task is dropped with only a toast.
        if (totalCount() >= MAX_TASK_COUNT) {
            Toast.makeText(context, "任务列表已满", Toast.LENGTH_SHORT).show();
            return;
        }
        synchronized (UploadManager2.class) {
            // The task is built before the duplicate check. For an upid already present, the new
            // task is discarded without being executed, and its listeners get no callback.
            UploadTask task = createTask(info, listeners);
            if (!hasTask(info.getUpid())) {
                queueTask(task);
            }
        }
    }

    private void queueTask(UploadTask task) {
        pendingTasks.offer(task);
        Log.i(TAG, "taskid"+task.getTaskId());
        // startNext polls the queue head, which is the new task only if the queue was empty.
        // Example: with nothing running, uploadingCount is 0, so a task starts. With one running,
        // 1 is not below 1, so the task stays queued and onPending fires.
        if (uploadingCount() < CONCURRENCY_LIMIT) {
            startNext();
        } else {
            task.getListenerSet().onPending(task.getTaskId());
        }
    }

    /**
     * This method takes no lock itself. Each of the two lookups takes the class lock separately,
     * so a change can land between them.
     */
    public static boolean hasTask(String upid) {
        Log.i("UploadManager", "hasTask taskid="+upid);
        return containsTask(pendingTasks, upid)
                || containsTask(UploadManager2.uploadingTasks, upid);
    }
    
    private static synchronized boolean containsTask(Collection<UploadTask> tasks, String upid){
        return findTask(tasks, upid) != null;
    }

    
    /**
     * This method locks the instance, not the class. Its calls from addTask and
     * ManagerTaskListener already hold the class lock. An empty queue makes it a no-op.
     */
    public synchronized void startNext() {
        UploadTask uploadTask = pendingTasks.poll();
        if (uploadTask != null) {
            uploadingTasks.add(uploadTask);
            Log.i(TAG, "startTask uploadingTasks.size"+uploadingTasks.size());
            uploadTask.execute(new Void[] {});
        }
    }

    
    public static synchronized boolean isUploading(String upid){
        return containsTask(uploadingTasks, upid);
    }
    
    public static synchronized  boolean isPending(String upid){
        return containsTask(pendingTasks, upid);
    }
    
    /**
     * The running list is searched first and the pending queue only if the task is not found
     * there. The task that is found is cancelled, sent onCancel through its own listener set,
     * cleared of listeners and removed. An upid found in neither collection changes nothing.
     */
    public static synchronized void cancelTask(String upid) {
         UploadTask task = findTask(uploadingTasks, upid);
         //从上传任务中找到当前任务
         if ( task != null) {
               task.cancel();
               task.getListenerSet().onCancel(upid);
               task.clearListeners();
               uploadingTasks.remove(task);
               Log.i(TAG, "cancelTask  uploadingTasks size="+uploadingTasks.size());
         }else{
             UploadTask pendingTask=findTask(pendingTasks, upid);
             //从等待任务中找到当前任务
             if ( pendingTask != null) {
                 pendingTask.cancel();
                 pendingTask.getListenerSet().onCancel(upid);
                 pendingTask.clearListeners();
                 pendingTasks.remove(pendingTask);
             }
         }
    }

    /**
     * Performs the same steps, in the same order, as cancelTask.
     */
    public static synchronized void deleteTask(String upid) {
        UploadTask task = findTask(uploadingTasks, upid);
        if ( task != null) {
          task.cancel();
          task.getListenerSet().onCancel(upid);
          task.clearListeners();
          uploadingTasks.remove(task);
          Log.i(TAG, "deleteTask  uploadingTasks size="+uploadingTasks.size());
      }else{
          UploadTask pendingTask=findTask(pendingTasks, upid);
          //从等待任务中找到当前任务
          if ( pendingTask != null) {
              pendingTask.cancel();
              pendingTask.getListenerSet().onCancel(upid);
              pendingTask.clearListeners();
              pendingTasks.remove(pendingTask);
          }
      }

     }
    

    /**
     * Returns the first task whose id equals upid, or null. It takes no lock itself, and each
     * caller here calls it from a synchronized method or block.
     */
    private static UploadTask findTask(Collection<UploadTask> tasks, String upid) {
        for (UploadTask task : tasks) {
            if (task.getTaskId().equals(upid))
                return task;
        }
        return null;
    }

    public static synchronized UploadTask getTask(String upid) {
        UploadTask task = findTask(uploadingTasks, upid);
        if (task != null)
            return task;
        else
            return findTask(UploadManager2.pendingTasks, upid);
    }

    public synchronized static int pendingCount() {
        return pendingTasks.size();
    }
    
    public synchronized static int uploadingCount() {
        return uploadingTasks.size();
    }

    public static int totalCount() {
        return pendingCount() + uploadingCount();
    }
    
    public UploadTask createTask(UploadFileInfo info,
            DownloadListener2... listeners) {
        // The constructor's single listener slot receives null. The caller's listeners are
        // gathered into one ManagerTaskListener, whose bookkeeping runs before it calls the
        // inherited handler.
        UploadTask task = new UploadTask(context, info,null);
        ManagerTaskListener tmp = new ManagerTaskListener();
        if (listeners != null) {
            for (DownloadListener2 l : listeners) {
                tmp.addListener(l);
            }
        }
        task.addListener(tmp);
        return task;
    }

    public static synchronized void setListener(String upid, DownloadListener2 listener) {
        UploadTask task = findTask(uploadingTasks, upid);
        if (task == null)
            task = findTask(pendingTasks, upid);
        if (task != null) {
            task.addListener(listener);
        }
    }

    public static synchronized void removeListener(String upid, DownloadListener2 listener) {
        UploadTask task = findTask(uploadingTasks, upid);
        if (task == null)
            task = findTask(pendingTasks, upid);
        if (task != null) {
            task.removeListener(listener);
        }
    }

    /**
     * Each handler updates the shared collections under the class lock and then calls the
     * inherited method after releasing the lock.
     */
    private class ManagerTaskListener extends DownloadListenerSet {

        @Override
        public void onCompleted(String taskId) {
            synchronized (UploadManager2.class) {
               UploadTask task=findTask(uploadingTasks, taskId);
               // This remove has no null check. If the task is already gone, remove(null) finds
               // nothing and startNext still runs. onError does the same.
               uploadingTasks.remove(task);
               Log.i(TAG, "onCompleted  uploadingTasks size="+uploadingTasks.size());
               startNext();
            }
            super.onCompleted(taskId);
        }


        @Override
        public void onError(String taskId, Throwable e) {
            synchronized (UploadManager2.class) {
                UploadTask task=findTask(uploadingTasks, taskId);
                uploadingTasks.remove(task);
                Log.i(TAG, "onError  uploadingTasks size="+uploadingTasks.size());
                startNext();
            }
            super.onError(taskId, e);
        }

        @Override
        public void onCancel(String taskId) {
            synchronized (UploadManager2.class) {
                UploadTask task=findTask(uploadingTasks, taskId);
                // Unlike the completion and error handlers, this one calls startNext only when the
                // task was still in the running list.
                if(task!=null){
                    uploadingTasks.remove(task);
                    Log.i(TAG, "onCancel  uploadingTasks size="+uploadingTasks.size());
                    startNext();
                }
            }
            super.onCancel(taskId);
        }
    }
    
    /**
     * 停止所有上传任务
     */
    public synchronized static void stopAll() {
        // Pending tasks get onCancel but are not cancelled. Running tasks are cancelled without
        // any onCancel call from here. Both collections are then cleared while the class lock is
        // held.
        Log.i(TAG, "stopAllTask  uploadingTasks size="+uploadingTasks.size());
        if (!pendingTasks.isEmpty() || !uploadingTasks.isEmpty()) {
            for (UploadTask task : pendingTasks) {
                if (task != null) {
                    task.getListenerSet().onCancel(task.getTaskId());
                }
            }
            pendingTasks.clear();
            if (!uploadingTasks.isEmpty()) {
                for (UploadTask task : uploadingTasks) {
                    if (task != null) {
                        task.cancel();
                    }
                }
            }
             uploadingTasks.clear();
        }
    }
    

}
