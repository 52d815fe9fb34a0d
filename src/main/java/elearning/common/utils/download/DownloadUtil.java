/*
 * Runs queued DownloadTasks one at a time for each key, with one instance per key kept in a static
 * map. downloadFile wraps a task in a DownloadIndicator carrying the listeners registered for its
 * key and pushes it onto the queue. download then starts a single worker through ThreadProvider,
 * which takes tasks through next until the queue is empty. Stop and cancel either clear the
 * current indicator's flag, which the transfer loop checks between chunks, or take the task out of
 * the queue. Static task and handler caches, shared by every instance, let startAllCacheTask
 * resubmit tasks and post their progress to a Handler.
 */
package elearning.common.utils.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.Encode;
import elearning.common.utils.util.IEncode;
import elearning.common.utils.util.IoUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadUtil {
    public static final String TAG = "DownloadTaskManager";

    private static final String DEFAULT_TASKLIST_KEY = "DEFAULT_TASKLIST_KEY";

    // 下载管理类缓存
    private static HashMap<String, DownloadUtil> downloadUtilMap = new HashMap<String, DownloadUtil>();

    /**
     * Shared by every instance; filled by addToCacheMap and read by startAllCacheTask.
     */
    private static HashMap<String, DownloadTask> cacheTasksMap = new HashMap<String, DownloadTask>();
    private static HashMap<String, Handler> cacheTaskHanderMap = new HashMap<String, Handler>();
    // key = taskKey
    // 回调类(可支持多个回调类)
    private HashMap<String, List<IDownloadIndicator>> iDownloadIndicatorMap = new HashMap<String, List<IDownloadIndicator>>();

    // 下载队列
    private Queue mIndicatorQueue = new Queue();
    // 当前任务
    private DownloadIndicator mCurIndicator;
    // a worker runs, and takes what is queued meanwhile
    private boolean working;

    //编码器
    private IEncode mEncode = new Encode();

    private String key;

    public static DownloadUtil getInstance() {
        return getInstance(DEFAULT_TASKLIST_KEY);
    }

    /**
     * Null and empty keys both map to the default instance.
     */
    public static DownloadUtil getInstance(String key) {
        if (key == null || key.equals("")) {
            key = DEFAULT_TASKLIST_KEY;
        }
        DownloadUtil downloadUtil = downloadUtilMap.get(key);
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil(key);
            downloadUtilMap.put(key, downloadUtil);
        }
        return downloadUtil;
    }

    /**
     * 静态方法
     * 是否有正在运行的下载实例
     *
     * @return
     */
    public static boolean hasDownloadIndicator() {
        // True when any instance has a current task or a queued one; mCurIndicator stays set until
        // next finds the queue empty.
        for (String key : downloadUtilMap.keySet()) {
            DownloadUtil sm = downloadUtilMap.get(key);
            if (sm != null && sm.isRunning()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 静态方法
     * 停止所有正在下载的任务
     */
    public static void stop() {
        for (String mapKey : downloadUtilMap.keySet()) {
            DownloadUtil service = downloadUtilMap.get(mapKey);
            if (service != null) {
                service.stopDownload();
            }
        }
    }

    /**
     * 静态方法
     * 停止所有除Service_key != 'key'以外正在下载的任务
     *
     * @param key 过滤的key
     */
    public static void stopAllExceptSpecific(String key) {
        // A null key stops every instance, as no map key equals null.
        for (String mapKey : downloadUtilMap.keySet()) {
            DownloadUtil service = downloadUtilMap.get(mapKey);
            if (service != null && !mapKey.equals(key)) {
                service.stopDownload();
            }
        }
    }

    /**
     * 静态方法
     * 销毁所有下载管理类
     */
    public static void destory() {
        // Instances are stopped before being dropped, but a running transfer only ends at its next
        // flag check.
        stop();
        downloadUtilMap.clear();
    }

    /**
     * 静态方法
     * 销毁除指定key以外的所有下载管理类
     *
     * @param key 过滤的key
     */
    public static void destoryAllExceptSpecific(String key) {
        // Only the instance for key survives; if none existed, key maps to null and getInstance
        // later builds a new one for it.
        stopAllExceptSpecific(key);
        DownloadUtil service = downloadUtilMap.get(key);
        downloadUtilMap.clear();
        downloadUtilMap.put(key, service);
    }


    /*----------  下面是方法  ----------*/
    private DownloadUtil(String key) {
        this.key = key;
    }

    /**
     * 异步获取文件大小
     *
     * @param url
     * @param callback
     * @param context
     */
    public void getFileLength(final String url, final Handler callback, Context context) {
        ThreadProvider.getInstance().scheduleTask(DownloadUtil.class.getSimpleName() + key + "_" + "getFileLength_" + url, new WorkerTask() {
            @Override
            public void run() {
                InputStream is = null;
                HttpURLConnection conn = null;
                try {
                    final URL requestUrl = new URL(mEncode.getUrl(url));
                    conn = (HttpURLConnection) requestUrl.openConnection();
                    conn.connect();
                    // msg stays -1 for a non-2xx response; a 2xx without Content-Length is
                    // measured by reading the whole body, e.g. reads of 65536, 65536 and 1000
                    // bytes give 132072.
                    int msg = -1;
                    if (isResponseOK(conn.getResponseCode())) {
                        msg = conn.getContentLength();
                        if (msg == -1) {
                            is = conn.getInputStream();
                            msg = 0;
                            byte[] buf = new byte[1024 * 64];
                            int numread;
                            while ((numread = is.read(buf)) != -1) {
                                msg += numread;
                            }
                        }
                    }

                    // The length goes in message.what and the url in obj; if the request throws,
                    // no message is sent.
                    if (callback != null) {
                        Message message = new Message();
                        message.what = msg;
                        message.obj = url;
                        callback.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null)
                        conn.disconnect();
                    IoUtil.close(is);
                }
            }
        });
    }

    /**
     * Indicator监听事件
     *
     * @param key
     * @param iDownloadIndicator
     */
    public void addIDownloadIndicator(String key, IDownloadIndicator iDownloadIndicator) {
        // Listeners are kept per task key and checked with contains, so adding the same listener
        // twice keeps one entry.
        List<IDownloadIndicator> iDownloadIndicators = iDownloadIndicatorMap.get(key);
        if (iDownloadIndicators == null) {
            iDownloadIndicators = new ArrayList<IDownloadIndicator>();
            iDownloadIndicatorMap.put(key, iDownloadIndicators);
        }
        if (!iDownloadIndicators.contains(iDownloadIndicator)) {
            iDownloadIndicators.add(iDownloadIndicator);
        }
    }

    public void removeIDownloadIndicators(String key) {
        // The running indicator was handed the list through setIDownloadIndicators, so it is
        // detached as well as removed from the map.
        if (mCurIndicator != null && key != null && key.equals(mCurIndicator.getKey())) {
            mCurIndicator.setIDownloadIndicators(null);
        }
        iDownloadIndicatorMap.remove(key);
    }

    public void downloadFile(DownloadTask downloadTask) {
        downloadFile(downloadTask, null);
    }

    /**
     * Returns at once for a null or non-downloadable task; a non-null listener replaces every
     * listener registered for the key, while null keeps them.
     */
    public synchronized void downloadFile(DownloadTask downloadTask, IDownloadIndicator iDownloadIndicator) {
        if (downloadTask == null || !downloadTask.canDownload) {
            return;
        }
        if (iDownloadIndicator != null) {
            iDownloadIndicatorMap.remove(downloadTask.key);
            // 注册监听
            addIDownloadIndicator(downloadTask.key, iDownloadIndicator);
        }
        // A task that is already running is not queued again; it only gets the current listeners.
        // One that has ended (its worker has yet to take the next) is queued again.
        if (mCurIndicator != null && mCurIndicator.getKey().equals(downloadTask.key)
                && mCurIndicator.state != DownloadIndicator.INDICATOR_STATE.FINISHED
                && mCurIndicator.state != DownloadIndicator.INDICATOR_STATE.ERROR
                && mCurIndicator.state != DownloadIndicator.INDICATOR_STATE.PAUSE) {
            mCurIndicator.setIDownloadIndicators(iDownloadIndicatorMap.get(downloadTask.key));
        } else {
            // 添加下载任务
            DownloadIndicator indicator = new DownloadIndicator(downloadTask);
            indicator.setIDownloadIndicators(iDownloadIndicatorMap.get(downloadTask.key));
            // The state is set and a worker started only when the queue accepts the indicator.
            if (mIndicatorQueue.push(indicator)) {
                if (indicator != null || !mIndicatorQueue.isEmpty()) {
                    indicator.setState(DownloadIndicator.INDICATOR_STATE.ADD_TO_QUEUE);
                }
                // 开始下载任务
                download();
            }
        }
    }

    public void stopDownload() {
        // Drains the queue, marking each waiting task PAUSE, before stopping the current one.
        while (!mIndicatorQueue.isEmpty()) {
            DownloadIndicator stopIndicator = mIndicatorQueue.get();
            if (stopIndicator != null) {
                stopIndicator.setState(DownloadIndicator.INDICATOR_STATE.PAUSE);
            }
        }
        if (mCurIndicator != null) {
            stopDownload(mCurIndicator.task);
        }
    }

    public boolean isRunning() {
        return mCurIndicator != null || !mIndicatorQueue.isEmpty();
    }

    /**
     * The current task is matched by key and only told to stop through its flag, so the worker
     * stays on it until the transfer loop sees the flag; a queued task is removed from the queue
     * instead.
     */
    public void stopDownload(DownloadTask downloadTask) {
        if (downloadTask != null) {
            if (mCurIndicator != null && mCurIndicator.task.key.equals(downloadTask.key)) {
                mCurIndicator.flag = false;
                mCurIndicator.setState(DownloadIndicator.INDICATOR_STATE.PAUSE);
            } else {
                DownloadIndicator temp = mIndicatorQueue.remove(downloadTask.key);
                if (temp != null) {
                    temp.setState(DownloadIndicator.INDICATOR_STATE.PAUSE);
                }
            }
        }

    }

    /**
     * Same path as stopDownload, but the state set is CANCLE.
     */
    public void cancleDownload(DownloadTask downloadTask) {
        if (downloadTask != null) {
            if (mCurIndicator != null && mCurIndicator.task.key.equals(downloadTask.key)) {
                mCurIndicator.flag = false;
                mCurIndicator.setState(DownloadIndicator.INDICATOR_STATE.CANCLE);
            } else {
                DownloadIndicator temp = mIndicatorQueue.remove(downloadTask.key);
                if (temp != null) {
                    temp.setState(DownloadIndicator.INDICATOR_STATE.CANCLE);
                }
            }
        }
    }

    public boolean isWaitOrDownloading(DownloadTask downloadTask) {
        return isWaitingForDownload(downloadTask) || isDownloading(downloadTask);
    }

    /**
     * 判断是否是等待下载
     *
     * @param downloadTask
     * @return
     */
    public boolean isWaitingForDownload(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return false;
        }
        return mIndicatorQueue.contains(downloadTask.key);
    }

    /**
     * Matches the current indicator by key whatever its state, so a task that just finished still
     * counts until next replaces it.
     */
    public boolean isDownloading(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return false;
        }
        if (mCurIndicator != null && mCurIndicator.task.key.equals(downloadTask.key)) {
            return true;
        }
        return false;
    }

    private void download() {
        // One worker at a time: tasks pushed while it runs are picked up by the same worker.
        synchronized (this) {
            if (working) {
                return;
            }
            working = true;
        }
        ThreadProvider.getInstance().scheduleTask(DownloadUtil.class.getSimpleName() + key, new WorkerTask() {
            @Override
            public void run() {
                DownloadIndicator indicator = null;
                try {
                    // 获取一个下载管理对象, 下载文件
                    while ((indicator = next()) != null) {
                        indicator.download(mEncode);
                    }
                } finally {
                    // a task that threw ends this worker; the next download starts another
                    if (indicator != null) {
                        synchronized (DownloadUtil.this) {
                            working = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Makes the next queued task the current one. With none left the worker ends: clearing
     * mCurIndicator is what makes isRunning false, and the last task's listeners are dropped along
     * with it.
     */
    private synchronized DownloadIndicator next() {
        DownloadIndicator next = mIndicatorQueue.get();
        if (next == null) {
            if (mCurIndicator != null) {
                removeIDownloadIndicators(mCurIndicator.task.key);
            }
            working = false;
        }
        mCurIndicator = next;
        return next;
    }

    /**
     * Same "20" prefix test as in DownloadTask.
     */
    private boolean isResponseOK(int code) {
        return String.valueOf(code).startsWith("20");
    }

    /**
     * 缓存下载任务及其回调Handler
     *
     * @param key
     * @param downloadTask
     * @param handler
     */
    public void addToCacheMap(String key, DownloadTask downloadTask, Handler handler) {
        cacheTasksMap.put(key, downloadTask);
        cacheTaskHanderMap.put(key, handler);
    }

    /**
     * True only when both static caches hold entries.
     */
    public boolean isNeedToReStartTask() {
        return !cacheTasksMap.isEmpty() && !cacheTaskHanderMap.isEmpty();
    }

    /**
     * Each cached task is submitted with a new listener, replacing any listener already registered
     * for its key, and each change is posted to the cached Handler as a DownloadMessage with
     * state, percent and state and error text. An exception ends the loop for the remaining tasks
     * and is only printed.
     */
    public void startAllCacheTask() {
        if (isNeedToReStartTask()) {
            try {
                for (String key : cacheTasksMap.keySet()) {
                    final DownloadTask downloadTask = cacheTasksMap.get(key);
                    final Handler handler = cacheTaskHanderMap.get(key);
                    if (handler != null && downloadTask != null) {
                        downloadFile(downloadTask, new IDownloadIndicator() {
                            @Override
                            public void onProgressChanged(DownloadIndicator downloadIndicator) {
                                Message msg = new Message();
                                DownloadMessage obj = new DownloadMessage(downloadIndicator.state, downloadIndicator.task.getProgress(), downloadIndicator.stateStr + " " + downloadIndicator.errorStr);
                                msg.obj = obj;
                                handler.sendMessage(msg);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears only when both caches have entries, so a single filled map is kept.
     */
    public void clearAllCacheTask() {
        if (isNeedToReStartTask()) {
            cacheTasksMap.clear();
            cacheTaskHanderMap.clear();
        }
    }
}
