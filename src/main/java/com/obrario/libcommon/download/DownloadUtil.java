/*
 * Runs file downloads through per-key DownloadUtil instances, each holding a first-in, first-out
 * Queue of DownloadIndicator objects that a background RxJava worker drains one at a time.
 * downloadFile registers the caller's listener for a task key, wraps the task in an indicator,
 * pushes it and starts a worker. The worker publishes the indicator it is running in mCurIndicator
 * under a write lock, while the stop, cancel and status methods read it under the read lock.
 * Static maps hold every instance by key, plus a shared cache of tasks and Android Handlers that
 * startAllCacheTask can queue again later, reporting progress as Handler messages.
 */
package com.obrario.libcommon.download;

import android.os.Handler;
import android.os.Message;

import com.obrario.libcommon.utils.CustomURLEncode;
import com.obrario.libcommon.utils.FileUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Constructed only through getInstance, which keeps one instance per key in downloadUtilMap.
 */
public class DownloadUtil {

    /**
     * Key used when getInstance receives null or an empty string, and by the no-argument
     * getInstance.
     */
    private static final String DEFAULT_TASKLIST_KEY = "DEFAULT_TASKLIST_KEY";

    /**
     * Registry of every instance created so far, keyed by list key; the static query and stop
     * methods walk it.
     */
    private static HashMap<String, DownloadUtil> downloadUtilMap = new HashMap<String, DownloadUtil>();
    private String key;

    /**
     * Shared by all instances: tasks saved for a later restart, keyed by the caller's key and
     * paired with the Handler stored under the same key in cacheTaskHanderMap.
     */
    private static HashMap<String, DownloadTask> cacheTasksMap = new HashMap<String, DownloadTask>();
    private static HashMap<String, Handler> cacheTaskHanderMap = new HashMap<String, Handler>();

    /**
     * Returns the same instance for the same key, creating and registering it on first request;
     * for example getInstance(null) and getInstance("") both resolve to the default key's
     * instance.
     */
    public static DownloadUtil getInstance(String key) {
        if ((key == null) || (key.equals(""))) {
            key = DEFAULT_TASKLIST_KEY;
        }

        DownloadUtil downloadUtil = downloadUtilMap.get(key);
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil(key);
            downloadUtilMap.put(key, downloadUtil);
        }

        return downloadUtil;
    }

    public static DownloadUtil getInstance() {
        return getInstance(DEFAULT_TASKLIST_KEY);
    }

    /**
     * Returns true as soon as any registered instance has a current download or a non-empty
     * waiting queue, and false when the registry is empty.
     */
    public static boolean hasDownloadIndicator() {
        Set<String> takeTaskSet = downloadUtilMap.keySet();
        Iterator<String> itr = takeTaskSet.iterator();
        while (itr.hasNext()) {
            String key = itr.next();

            DownloadUtil downloadUtil = downloadUtilMap.get(key);
            if ((downloadUtil != null) && (downloadUtil.isRunning())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pauses waiting and current downloads on every registered instance but keeps the instances
     * registered.
     */
    public static void stop() {
        Set<String> takeTaskSet = downloadUtilMap.keySet();
        Iterator<String> itr = takeTaskSet.iterator();
        while (itr.hasNext()) {
            String key = itr.next();

            DownloadUtil downloadUtil = downloadUtilMap.get(key);
            if (downloadUtil != null) {
                downloadUtil.stopDownload();
            }
        }
    }


    /**
     * Same as stop, except that the instance registered under specifickey keeps running.
     */
    public static void stopAllExceptSpecific(String specifickey) {
        Set<String> takeTaskSet = downloadUtilMap.keySet();
        Iterator<String> itr = takeTaskSet.iterator();
        while (itr.hasNext()) {
            String key = itr.next();

            DownloadUtil downloadUtil = downloadUtilMap.get(key);
            if (downloadUtil != null && !key.equals(specifickey)) {
                downloadUtil.stopDownload();
            }
        }
    }

    /**
     * After the others are stopped, the registry is rebuilt to hold only the specificKey entry, so
     * a later getInstance call for any other key creates a fresh instance.
     */
    public static void destoryAllExceptSpecific(String specificKey) {
        stopAllExceptSpecific(specificKey);

        DownloadUtil downloadUtil = downloadUtilMap.get(specificKey);
        downloadUtilMap.clear();
        downloadUtilMap.put(specificKey, downloadUtil);
    }

    /**
     * Stops every instance, then forgets them all, so a later getInstance creates a new instance
     * with an empty queue.
     */
    public static void destory() {
        stop();
        downloadUtilMap.clear();
    }


//****************************    以上为static方法中，    ************************************
//****************************    以下为自身持有的数据与方法    ************************************

    private Queue mIndicatorQueue = new Queue();

    /**
     * Indicator the worker is downloading now, or null between tasks; it is written only under the
     * write lock in download(), and other methods read it after an unlocked null check followed by
     * a recheck under the read lock.
     */
    private DownloadIndicator mCurIndicator = null;

    /**
     * Held by a worker for its whole drain loop, so at most one download runs per instance even
     * when download() is called several times.
     */
    private final Object mWorkerLock = new Object();


    /**
     * Guards reads and writes of mCurIndicator, letting several callers inspect it at once while
     * the worker swaps it.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();//读写锁
    private void lockWrite() {
        lock.writeLock().lock();
    }
    private void unlockWrite() {
        lock.writeLock().unlock();
    }
    private void lockRead() {
        lock.readLock().lock();
    }
    private void unlockRead() {
        lock.readLock().unlock();
    }

    /**
     * Listeners per task key; the lists are handed to indicators, and removeIDownloadIndicators
     * clears them once that task's download returns.
     */
    private HashMap<String, List<IDownloadIndicator>> iDownloadIndicatorMap = new HashMap<String, List<IDownloadIndicator>>();

    /**
     * Creates the list for a new key on first use and skips a listener already present in the
     * list, compared by equals.
     */
    public void addIDownloadIndicator(String key, IDownloadIndicator iDownloadIndicator) {
        synchronized (iDownloadIndicatorMap) {
            List<IDownloadIndicator> iDownloadIndicatorList = iDownloadIndicatorMap
                    .get(key);
            if (iDownloadIndicatorList == null) {
                iDownloadIndicatorList = new ArrayList<IDownloadIndicator>();
                iDownloadIndicatorMap.put(key, iDownloadIndicatorList);
            }
            if (!iDownloadIndicatorList.contains(iDownloadIndicator)) {
                iDownloadIndicatorList.add(iDownloadIndicator);
            }
        }
    }

    /**
     * Returns the stored list itself, or null when the key has no listeners; callers pass it
     * straight to an indicator.
     */
    private List<IDownloadIndicator> getIDownloadIndicatorList(String key) {
        synchronized (iDownloadIndicatorMap) {
            return iDownloadIndicatorMap.get(key);
        }
    }

    private DownloadUtil(String key) {
        this.key = key;
    }

    public void downloadFile(DownloadTask task) {
        downloadFile(task, null);
    }

    /**
     * True only when both static caches hold at least one entry.
     */
    public boolean isNeedToReStartTask() {
        if ((!cacheTasksMap.isEmpty()) && (!cacheTaskHanderMap.isEmpty())) {
            return true;
        }
        return false;
    }

    /**
     * Overwrites any task and handler saved earlier under the same key.
     */
    public void addToCacheMap(String key, DownloadTask downloadTask, Handler mHandler) {
        cacheTasksMap.put(key, downloadTask);
        cacheTaskHanderMap.put(key, mHandler);
    }

    /**
     * Clears both caches only when both are non-empty; if just one of them has entries, both stay
     * as they are.
     */
    public void clearAllCacheTask() {
        if (isNeedToReStartTask()) {
            cacheTasksMap.clear();
            cacheTaskHanderMap.clear();
        }
    }


    /**
     * Queues each cached task whose task and handler are both present, attaching a listener that
     * turns every progress change into a DownloadMessage sent to the cached Handler; the caches
     * themselves stay filled.
     */
    public void startAllCacheTask() {
        if (isNeedToReStartTask() == false) return;

        try {
            for (String key : cacheTasksMap.keySet()) {
                DownloadTask task = cacheTasksMap.get(key);
                final Handler handler = cacheTaskHanderMap.get(key);
                if ((handler != null) && (task != null)) {
                    downloadFile(task, new IDownloadIndicator() {
                        @Override
                        public void onProgressChanged(final DownloadIndicator downloadIndicator) {
                            Message message = new Message();
                            // The message text joins the state description and the error text with
                            // a space.
                            message.obj = new DownloadMessage(downloadIndicator.state, //	下载状态
                                    downloadIndicator.task.getProgress(),//progress进度
                                    downloadIndicator.stateStr + " " //状态描述
                                            + downloadIndicator.errorStr); //失败信息
                            handler.sendMessage(message);
                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the length read from the server, called on the main thread.
     */
    public interface OnFileLengthHasGet {
        void onFileLengthHasGet(long fileLength);
    }

    /**
     * Connects on an io thread, reads the content-length header of a 2xx response and passes it to
     * the callback on the main thread; on a non-2xx code, a missing or non-numeric header, or any
     * connection error, nothing is emitted and the callback is not called.
     */
    public void getFileLength(final String url, final OnFileLengthHasGet callback) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) {
                HttpURLConnection urlConnection = null;
                try {
                    // The url passes through CustomURLEncode before the URL object is built.
                    URL urlObj = new URL(CustomURLEncode.urlEncode(url));
                    urlConnection = (HttpURLConnection) urlObj.openConnection();

                    urlConnection.connect();

                    if (isResponseOK(urlConnection.getResponseCode()) == true) {
                        long fileLength = Long.parseLong(
                                urlConnection.getHeaderField("content-length"));
                        e.onNext(fileLength);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    FileUtil.close(new Closeable[]{null});
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long fileLength) {
                        if (callback != null) {
                            callback.onFileLengthHasGet(fileLength);
                        }
                    }
                }, Functions.ERROR_CONSUMER);
    }

    /**
     * Ignores null tasks and tasks whose canDownload is false. The order matters: listeners are
     * replaced first, then a task that is already running only receives the new list and returns,
     * and any other task gets a new indicator that is queued before a worker starts.
     */
    public void downloadFile(final DownloadTask task, final IDownloadIndicator listener) {

        if (task == null) return;

        if (!(task.canDownload)) return;

        if (listener != null) {
            //先删除再添加
            synchronized (iDownloadIndicatorMap) {
                // Earlier listeners for this key are dropped so the given listener becomes the
                // only one; the nested add re-enters the same monitor.
                iDownloadIndicatorMap.remove(task.key);
                addIDownloadIndicator(task.key, listener);
            }
        }

        //若当前正在下载的就是该任务，重设其监听
        if (mCurIndicator != null) {
            // Rechecked under the read lock because the worker may have moved to another task, or
            // finished, since the unlocked null check.
            lockRead();
            if ((mCurIndicator != null) && (mCurIndicator.task.key.equals(task.key))) {
                mCurIndicator.setIDownloadIndicators(getIDownloadIndicatorList(task.key));
            }
            unlockRead();
        }

        //如果需要下载的任务正在下载中，则直接跳过
        if (isDownloading(task)) return;

        DownloadIndicator indicator = new DownloadIndicator(task);
        indicator.setIDownloadIndicators(getIDownloadIndicatorList(task.key));

        // push returns false when the key is already waiting; the queue then holds this new
        // indicator in the old one's place, but no state is set and no worker is started, since
        // the earlier push already started one.
        if (!mIndicatorQueue.push(indicator)) {
            return;
        }

        indicator.setState(DownloadIndicator.INDICATOR_STATE.ADD_TO_QUEUE);
        //调用线程下载
        download();
    }


    /**
     * Each call schedules a worker on a new thread. The worker takes mWorkerLock, then loops: it
     * pulls the next indicator under the write lock, runs its download on this thread and drops
     * that key's listeners, stopping when the queue returns null. A worker that waited on the lock
     * finds the queue empty and exits at once if the first worker has drained it.
     */
    private void download() {
        Observable.just(mIndicatorQueue)
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<Queue>() {
                    @Override
                    public void accept(Queue downloadIndicatorQueue) throws Exception {

                        synchronized (mWorkerLock) {
                            do {
                                lockWrite();
                                // Storing the final null is what lets isRunning report false once
                                // the queue is drained.
                                mCurIndicator = downloadIndicatorQueue.get();
                                unlockWrite();

                                if (mCurIndicator != null) {
                                    mCurIndicator.download();
                                    // Listeners are removed after the download call returns,
                                    // whatever state the download ended in.
                                    removeIDownloadIndicators(mCurIndicator.task.key);
                                }
                            } while (mCurIndicator != null);
                        }
                    }
                }, Functions.ERROR_CONSUMER);
    }

    /**
     * Treats any code whose decimal text starts with "20" as success: 200 gives "200", so true;
     * 404 gives "404", so false.
     */
    private boolean isResponseOK(int response) {
        String strRespon = response + "";
        return strRespon.startsWith("20");
    }

    /**
     * Detaches the listeners from the current indicator if it has this key, then empties and
     * removes the stored list, so any holder of that same list sees it empty.
     */
    public void removeIDownloadIndicators(String key) {
        if (key == null) return;

        if (mCurIndicator != null) {
            lockRead();
            if ((mCurIndicator != null) && (key.equals(mCurIndicator.getKey()))) {
                mCurIndicator.setIDownloadIndicators(null);
            }
            unlockRead();
        }

        synchronized (iDownloadIndicatorMap) {
            List<IDownloadIndicator> indicators = iDownloadIndicatorMap.get(key);
            if (indicators != null) {
                indicators.clear();
            }
            iDownloadIndicatorMap.remove(key);
        }
    }


    /**
     * Each waiting indicator is taken off the queue and marked PAUSE, then the current one is
     * stopped through stopDownload(task).
     */
    public void stopDownload() {
        while (!mIndicatorQueue.isEmpty()) {
            //将正在等待的队列（mIndicatorQueue）里面的暂停
            DownloadIndicator indicator = mIndicatorQueue.get();
            if (indicator != null) {
                indicator.setState(DownloadIndicator.INDICATOR_STATE.PAUSE);
            }
        }

        if (mCurIndicator != null) {
            //将正在下载的队列（mCurIndicator）里面的暂停
            lockRead();
            if (mCurIndicator != null) {
                // stopDownload(String) takes the read lock again; ReentrantReadWriteLock lets the
                // same thread re-acquire a read lock it already holds.
                stopDownload(mCurIndicator.task);
            }
            unlockRead();
        }
    }

    public void stopDownload(DownloadTask task) {
        if (task == null) return;

        stopDownload(task.key);
    }

    /**
     * If the key belongs to the current download, clears its flag and marks it PAUSE under the
     * indicator's monitor; otherwise removes a waiting indicator with that key and marks it PAUSE,
     * doing nothing if none waits.
     */
    public void stopDownload(String key) {
        if (mCurIndicator != null) {
            lockRead();
            if ((mCurIndicator != null) && (mCurIndicator.task.key.equals(key))) {
                synchronized (mCurIndicator) {
                    mCurIndicator.flag = false;
                    mCurIndicator.setState(DownloadIndicator.INDICATOR_STATE.PAUSE);
                }
            } else {
                removeDownloadTask(key, DownloadIndicator.INDICATOR_STATE.PAUSE);
            }
            unlockRead();
        } else {
            removeDownloadTask(key, DownloadIndicator.INDICATOR_STATE.PAUSE);
        }
    }

    /**
     * Takes the indicator out of the queue so the worker never starts it, then applies the given
     * state to it.
     */
    private void removeDownloadTask(String key, DownloadIndicator.INDICATOR_STATE state) {
        DownloadIndicator indicator = mIndicatorQueue.remove(key);
        if (indicator != null) {
            indicator.setState(state);
        }
    }

    /**
     * True while a download is current or any indicator is still waiting in the queue.
     */
    public boolean isRunning() {
        if (mCurIndicator != null || (!mIndicatorQueue.isEmpty())) {
            return true;
        }
        return false;
    }

    /**
     * Only the current indicator counts, and only while its flag is set; a waiting task, or a
     * current one whose flag was cleared by stop or cancel, returns false.
     */
    public boolean isDownloading(DownloadTask task) {
        if (task == null) return false;

        if (mCurIndicator != null) {
            lockRead();
            if ((mCurIndicator != null) && ((mCurIndicator.task.key.equals(task.key)) && (mCurIndicator.flag))) {
                //如果curIndicator里task的key和传进来的参数的key一致，且curIndicator里task的状态为正在下载，则表示需要下载的任务正在下载中，禁止新的重复的下载任务
                unlockRead();
                return true;
            }
            unlockRead();
        }
        return false;
    }

    /**
     * True when the queue holds an indicator for the task's key.
     */
    public boolean isWaitingForDownload(DownloadTask task) {
        if (task == null) return false;

        if (mIndicatorQueue.contains(task.key)) {
            return true;
        }
        return false;
    }

    public boolean isWaitOrDownloading(DownloadTask task) {
        return (isWaitingForDownload(task) || isDownloading(task));
    }

    /**
     * Checks live state first, then falls back on saved progress: 0 gives NO_DOWNLOAD, 100 gives
     * FINISHED, and anything else, such as 45, gives PAUSE. The task must be non-null, since the
     * progress checks dereference it.
     */
    public DownloadIndicator.INDICATOR_STATE getDownloadState(DownloadTask task) {

        if (isDownloading(task)) {
            return DownloadIndicator.INDICATOR_STATE.DOWNLOADING;
        } else if (isWaitingForDownload(task)) {
            return DownloadIndicator.INDICATOR_STATE.ADD_TO_QUEUE;
        } else if (task.getProgress() == 0) {
            return DownloadIndicator.INDICATOR_STATE.NO_DOWNLOAD;
        } else if (task.getProgress() == 100) {
            return DownloadIndicator.INDICATOR_STATE.FINISHED;
        } else {
            return DownloadIndicator.INDICATOR_STATE.PAUSE;
        }
    }

    /**
     * Works like stopDownload(String) but marks the indicator CANCLE instead of PAUSE.
     */
    public void cancelDownload(DownloadTask task) {
        if (task == null) return;

        if (mCurIndicator != null) {
            lockRead();
            if ((mCurIndicator != null) && (mCurIndicator.task.key.equals(task.key))) {
                synchronized (mCurIndicator) {
                    mCurIndicator.flag = false;
                    mCurIndicator.setState(DownloadIndicator.INDICATOR_STATE.CANCLE);
                }
            } else {
                removeDownloadTask(task.key, DownloadIndicator.INDICATOR_STATE.CANCLE);
            }
            unlockRead();
        } else {
            removeDownloadTask(task.key, DownloadIndicator.INDICATOR_STATE.CANCLE);
        }
    }
}
