/*
 * Drives one group download through a named DownloadUtil and relays progress to a single attached
 * callback. init must run first, since it creates the handler and the group task and picks the
 * cache or default DownloadUtil instance. Progress arrives through onProgressChanged, is posted to
 * the main looper, and is dropped after release or while no listener is attached. During a cancel,
 * posts already queued report CANCLE instead of the state they carry.
 */
package elearning.qsxt.common.download;

import android.os.Handler;
import android.os.Looper;

import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.download.DownloadTask;
import com.obrario.libcommon.download.DownloadUtil;
import com.obrario.libcommon.download.IDownloadIndicator;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.ListUtil;

import java.io.File;
import java.util.UUID;

import elearning.SchedulerHelper;
import elearning.qsxt.common.utils.DownloadHelper;
import elearning.qsxt.utils.misc.UiUtil;
import io.reactivex.schedulers.Schedulers;

public class SafeDownloadController implements DownloadController, IDownloadIndicator {

    private DownloadUtil downloadUtil;
    protected DownloadTask downloadTask;
    private DownloadCallback listener;
    private Handler handler;
    /**
     * True until the first attach with items, which may restart a download left in an active
     * state.
     */
    private boolean initialCheck = true;
    private boolean released = false;
    private final boolean useCache;
    protected final DownloadGroup downloadGroup;

    /**
     * Set by cancel and cleared by a main-looper post, so progress posts queued in between are
     * relabelled CANCLE.
     */
    private volatile boolean cancelling = false;

    public SafeDownloadController(DownloadGroup downloadGroup, boolean useCache) {
        this.downloadGroup = downloadGroup;
        this.useCache = useCache;
    }

    private DownloadUtil getCacheDownloadUtil() {
        // Same instance name as UrlDownloadController's cache util.
        return DownloadUtil.getInstance("CACHE_KEY");
    }

    private DownloadUtil getDefaultDownloadUtil() {
        return DownloadUtil.getInstance("my_download_key");
    }

    @Override
    public void cancel() {
        // Cancels, detaches indicators, removes files and zeroes child sizes; the flag is cleared
        // only after progress posts already queued on the main looper have run.
        cancelling = true;
        downloadUtil.cancelDownload(downloadTask);
        downloadUtil.removeIDownloadIndicators(downloadTask.key);
        deleteFileAsync(downloadTask);
        resetChildSizes(downloadTask);
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancelling = false;
            }
        });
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
        return downloadUtil.getDownloadState(downloadTask);
    }

    @Override
    public void onProgressChanged(DownloadIndicator downloadIndicator) {
        // Deferred to the main looper so these progress callbacks run on the main thread.
        handler.post(new ProgressNotifier(downloadIndicator));
    }

    @Override
    public void pause() {
        downloadUtil.stopDownload(downloadTask);
    }

    @Override
    public void release() {
        released = true;
        // No stop call is made; posts still queued are dropped via released.
        downloadUtil.removeIDownloadIndicators(downloadTask.key);
    }

    @Override
    public void start() {
        // Clears cancelling in case start follows cancel before the reset post has run.
        cancelling = false;
        downloadUtil.downloadFile(downloadTask, this);
    }

    @Override
    public void init() {
        // Most methods dereference the handler, task or util set here, so init must come first.
        handler = new Handler(Looper.getMainLooper());
        downloadTask = createTask(useCache);
        downloadUtil = chooseDownloadUtil(useCache);
    }

    @Override
    public void detachListener(DownloadCallback callback) {
        if(listener == callback) {
            listener = null;
        }
    }

    // clears the downloaded size of every child task
    private void resetChildSizes(DownloadTask downloadTask) {
        for (DownloadTask childTask : downloadTask.childDownloadTasks) {
            childTask.hasDownloadSize = 0;
        }
    }

    @Override
    public int getProgress() {
        return downloadTask.getProgress();
    }

    @Override
    public void attachListener(DownloadCallback callback) {
        listener = callback;
        if(listener == null) {
            return;
        }
        if (ListUtil.isEmpty(downloadGroup.getDownloadItems())) {
            // A group with no items reports a null state and -1 without touching downloadUtil.
            listener.onProgress(this, new DownloadCallback.DownloadResult(null, null), -1);
        } else {
            DownloadIndicator.INDICATOR_STATE state = downloadUtil.getDownloadState(downloadTask);
            // Only on the first attach with items: a task still reported as START, ADD_TO_QUEUE or
            // DOWNLOADING is restarted so this controller receives its progress.
            if (initialCheck) {
                if (state == DownloadIndicator.INDICATOR_STATE.START || state == DownloadIndicator.INDICATOR_STATE.ADD_TO_QUEUE
                        || state == DownloadIndicator.INDICATOR_STATE.DOWNLOADING) {
                    start();
                }
                initialCheck = false;
            }
            listener.onProgress(this, new DownloadCallback.DownloadResult(state, null), downloadTask.getProgress());
        }
    }

    @Override
    public long getTotalSize() {
        return downloadTask.getTotalSize();
    }

    private DownloadUtil chooseDownloadUtil(boolean useCache) {
        return useCache ? getCacheDownloadUtil() : getDefaultDownloadUtil();
    }

    private void deleteFileAsync(DownloadTask downloadTask) {
        String filePath = downloadTask.filePath;
        final File originFile = new File(filePath);

        // Renames to a random UUID in the same directory before deleting on io, so the original
        // path is free at once; if the rename fails, the original is deleted instead. With no
        // separator, lastIndex is -1 and the new name is the bare UUID.
        final int lastIndex = filePath.lastIndexOf(File.separator);
        final String replaceString = UUID.randomUUID() + "";
        String result = filePath.substring(0, lastIndex + 1) + replaceString;
        final File renamedFile = new File(result);
        final boolean isRenamed = originFile.renameTo(renamedFile);

        SchedulerHelper.selectScheduler(Schedulers.io())
                .scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        if (isRenamed) {
                            FileUtil.deleteDir(renamedFile);
                        } else {
                            FileUtil.deleteDir(originFile);
                        }
                    }
                });
    }

    protected DownloadTask createTask(boolean useCache) {
        return DownloadHelper.getInstance().createGroupTask(downloadGroup.getDownloadKey(),
                downloadGroup.getDownloadItems(), useCache);
    }

    @Override
    public String getPath() {
        // A group download has no single file, so the path is empty.
        return "";
    }

    private class ProgressNotifier implements Runnable {
        final DownloadIndicator indicator;

        ProgressNotifier(DownloadIndicator indicator) {
            this.indicator = indicator;
        }

        @Override
        public void run() {
            if (released || listener == null) {
                return;
            }
            if (cancelling) {
                // Mutates the shared indicator object, not a copy.
                indicator.state = DownloadIndicator.INDICATOR_STATE.CANCLE;
            }
            listener.onProgress(SafeDownloadController.this,
                    new DownloadCallback.DownloadResult(indicator.state, indicator.errorStr), indicator.task.getProgress());
        }
    }

}
