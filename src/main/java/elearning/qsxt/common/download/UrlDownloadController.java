/*
 * Drives a single-URL download through a named DownloadUtil and passes progress to one attached
 * callback on the main thread. init creates the handler and the task for the item's path in cache
 * or download storage, and picks the matching util. cancel deletes the file and swaps in a fresh
 * task, and onProgressChanged copies the downloaded size from an older task into the current one.
 */
package elearning.qsxt.common.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.download.DownloadTask;
import com.obrario.libcommon.download.DownloadUtil;
import com.obrario.libcommon.download.IDownloadIndicator;

import java.io.File;

import elearning.qsxt.common.utils.DownloadHelper;
import elearning.qsxt.utils.misc.UiUtil;

public class UrlDownloadController implements IDownloadIndicator, DownloadController {
    private DownloadUtil downloadUtil;
    private DownloadTask task;
    private DownloadCallback listener;
    private Handler handler;
    /**
     * True until the first attach with a URL, which may restart a download left in an active
     * state.
     */
    private boolean initialCheck = true;
    private boolean released = false;
    private final boolean useCache;
    /**
     * Read by ConfiguredDownloadController's createTask.
     */
    final DownloadItem item;

    public UrlDownloadController(DownloadItem item, boolean useCache) {
        this.item = item;
        this.useCache = useCache;
    }

    private DownloadUtil getCacheDownloadUtil() {
        return DownloadUtil.getInstance("CACHE_KEY");
    }

    private DownloadUtil getDefaultDownloadUtil() {
        return DownloadUtil.getInstance("my_download_key");
    }

    public int getProgress() {
        return task.getProgress();
    }

    @Override
    public void cancel() {
        // After the file is removed, a new task replaces the old one, so later start calls begin
        // with a new task object.
        downloadUtil.cancelDownload(task);
        downloadUtil.removeIDownloadIndicators(task.key);

        File file = new File(task.filePath);
        if(file.exists()) {
            file.delete();
        }
        // Later indicators for the old task are synced onto this one in onProgressChanged.
        task = createTask(useCache);
    }

    @Override
    public String getPath() {
        return DownloadPathUtil.getFilePath(item, useCache);
    }

    @Override
    public void toggle() {
        DownloadIndicator.INDICATOR_STATE state = getState();
        // Stopped states restart and active ones pause; any other state leaves the download as it
        // is.
        if (UiUtil.isStoppedState(state)) {
            start();
        } else if (UiUtil.isActiveState(state)) {
            pause();
        }
    }

    @Override
    public DownloadIndicator.INDICATOR_STATE getState() {
        return downloadUtil.getDownloadState(task);
    }

    @Override
    public void onProgressChanged(DownloadIndicator downloadIndicator) {
        // if task is replaced, sync current progress then
        if (task != downloadIndicator.task) {
            // Example: if the old task reports 500 bytes done, the current task's hasDownloadSize
            // becomes 500 before the post.
            task.hasDownloadSize = downloadIndicator.task.hasDownloadSize;
        }
        handler.post(new ProgressDispatcher(downloadIndicator));
    }

    public void pause() {
        downloadUtil.stopDownload(task);
    }

    @Override
    public void release() {
        released = true;
        // No stop call is made; posts still queued are dropped via released.
        downloadUtil.removeIDownloadIndicators(task.key);
    }

    @Override
    public void start() {
        // Passing this registers the controller as the task's indicator.
        downloadUtil.downloadFile(task, this);
    }

    public void init() {
        handler = new Handler(Looper.getMainLooper());
        // createTask reads getPath, so a subclass sees the same path; the handler is bound to the
        // main looper.
        task = createTask(useCache);
        downloadUtil = chooseDownloadUtil(useCache);
    }

    public void detachListener(DownloadCallback callback) {
        if(listener == callback) {
            listener = null;
        }
    }

    @Override
    public long getTotalSize() {
        return task.getTotalSize();
    }

    private DownloadUtil chooseDownloadUtil(boolean useCache) {
        return useCache ? getCacheDownloadUtil() : getDefaultDownloadUtil();
    }

    public void attachListener(DownloadCallback callback) {
        this.listener = callback;
        if(listener == null) {
            return;
        }
        // An item with no URL reports a null state and -1 without touching downloadUtil.
        if(TextUtils.isEmpty(item.getDownloadUrl())) {
            listener.onProgress(this, new DownloadCallback.DownloadResult(null, null), -1);
        } else {
            DownloadIndicator.INDICATOR_STATE state = downloadUtil.getDownloadState(task);
            // Only on the first attach with a URL: a task still reported as START, ADD_TO_QUEUE or
            // DOWNLOADING is restarted so this controller receives its progress.
            if(initialCheck) {
                if (state == DownloadIndicator.INDICATOR_STATE.START || state == DownloadIndicator.INDICATOR_STATE.ADD_TO_QUEUE
                        || state == DownloadIndicator.INDICATOR_STATE.DOWNLOADING) {
                    start();
                }
                initialCheck = false;
            }
            listener.onProgress(this, new DownloadCallback.DownloadResult(state, null), task.getProgress());
        }
    }

    /**
     * Package-private hook; useCache is not passed on and only takes effect through getPath.
     */
    DownloadTask createTask(boolean useCache) {
        return DownloadHelper.getInstance().createTask(item.getDownloadKey(), item.getDownloadUrl(),
                getPath());
    }

    private class ProgressDispatcher implements Runnable {
        final DownloadIndicator indicator;

        ProgressDispatcher(DownloadIndicator indicator) {
            this.indicator = indicator;
        }

        @Override
        public void run() {
            if(released || listener == null) {
                return;
            }
            // Progress comes from the indicator's task, which may be an older task than the
            // current one.
            listener.onProgress(UrlDownloadController.this,
                    new DownloadCallback.DownloadResult(indicator.state, indicator.errorStr), indicator.task.getProgress());
        }
    }
}
