/*
 * Builds download tasks for the shared download library and keeps each task's expected total size
 * in GlobalCache under the task key. The task builders fill a DownloadTask from a URL and target
 * path, recording the file's current length as bytes already downloaded. A listener adapter
 * forwards sizes reported through IDownLoadListener into that cache, where isDownloaded later
 * compares them with the file's length. ObservedDownloadTask wraps a download with optional start
 * and end callbacks.
 */
package elearning.qsxt.common.utils;

import android.text.TextUtils;

import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.download.DownloadTask;
import com.obrario.libcommon.download.IDownLoadListener;

import elearning.qsxt.common.download.DownloadItem;
import elearning.qsxt.common.download.DownloadPathUtil;
import elearning.qsxt.utils.cache.GlobalCache;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DownloadHelper {

    /**
     * Created on first getInstance call; the helper keeps no fields of its own, so all callers
     * share one stateless object.
     */
    private static DownloadHelper instance;

    private DownloadHelper() {

    }

    public static DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    /**
     * The observer may be null, giving a task with no start or end callbacks; totalSize comes from
     * the cache and is -1 when nothing was saved for the key.
     */
    private DownloadTask buildTask(String key, String url, String filePath, DownloadObserver observer) {
        File file = new File(filePath);
        DownloadTask downloadTask = new ObservedDownloadTask(observer);
        // A null or empty URL still yields a task, only marked as not downloadable.
        downloadTask.canDownload = !TextUtils.isEmpty(url);
        downloadTask.url = url;
        downloadTask.key = key;
        downloadTask.filePath = filePath;
        // filePath needs a parent directory; a bare file name makes getParentFile return null and
        // this line throw.
        downloadTask.folderPath = file.getParentFile().getPath();
        // Takes the text after the last slash, so "/sdcard/a/b.mp4" gives "b.mp4"; with no slash
        // lastIndexOf is -1 and the whole path is kept.
        downloadTask.fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        // File.length is 0 for a missing file, so a new download starts from zero bytes.
        downloadTask.hasDownloadSize = file.length();
        downloadTask.totalSize = getTotalSize(key);
        downloadTask.setDownLoadListener(new DownloadListenerAdapter());
        return downloadTask;
    }

    // The url doubles as the task key
    public DownloadTask createTask(String url, String filePath) {
        return buildTask(url, url, filePath, null);
    }

    public DownloadTask createTask(String key, String url, String filePath) {
        return buildTask(key, url, filePath, null);
    }

    public DownloadTask createTask(String key, String url, String filePath, DownloadObserver observer) {
        return buildTask(key, url, filePath, observer);
    }

    public static void saveTotalSize(String key, long totalSize) {
        // Zero or negative sizes are skipped, so an unknown size never replaces one already
        // stored.
        if (totalSize <= 0) {
            return;
        }
        GlobalCache.setLong(key, totalSize);
    }

    public static long getTotalSize(String key) {
        return GlobalCache.getLong(key, -1L);
    }

    public interface DownloadObserver {

        void onDownloadStart(DownloadTask downloadTask);

        void onDownloadEnd(DownloadTask downloadTask);

    }

    /**
     * Bridges the library's size callback to the static cache so later tasks and isDownloaded can
     * read the size back.
     */
    static class DownloadListenerAdapter implements IDownLoadListener {

        @Override
        public void saveTotalSize(String key, long totalSize) {
            DownloadHelper.saveTotalSize(key, totalSize);
        }

    }

    static class ObservedDownloadTask extends DownloadTask {

        final DownloadObserver observer;

        public ObservedDownloadTask(DownloadObserver observer) {
            this.observer = observer;
        }

        @Override
        protected void excuseDownload(DownloadIndicator indicator) throws IOException {
            // before
            DownloadObserver observer = this.observer;
            if (observer != null) {
                observer.onDownloadStart(this);
            }
            super.excuseDownload(indicator);
            // after
            observer = this.observer;
            if (observer != null) {
                observer.onDownloadEnd(this);
            }
        }

    }

    /**
     * A key never saved reads as -1, which no file length matches, so the result is false; with
     * 5000 bytes stored and a 5000-byte file it is true.
     */
    public boolean isDownloaded(DownloadItem item, boolean isHD) {
        String filePath = DownloadPathUtil.getFilePath(item, isHD);
        File file = new File(filePath);
        long totalSize = getTotalSize(item.getDownloadKey());
        return totalSize == file.length();
    }

    /**
     * The parent task carries only the key and holds no URL or path; each child is keyed
     * "key_childKey", e.g. "course1_video7", and gets no observer. An empty list gives a parent
     * with no children.
     */
    public DownloadTask createGroupTask(String key, List<DownloadItem> children, boolean isHD) {
        DownloadTask task = new DownloadTask();
        task.key = key;
        for (int i = 0; i < children.size(); i++) {
            DownloadItem item = children.get(i);
            DownloadTask childTask = createTask(key + "_" + item.getDownloadKey(), item.getDownloadUrl(),
                    DownloadPathUtil.getFilePath(item, isHD));
            task.childDownloadTasks.add(childTask);
        }
        return task;
    }

    /**
     * Same setup as buildTask, but the caller supplies totalSize instead of the cache, the size is
     * not saved, and the plain DownloadTask has no observer callbacks.
     */
    public DownloadTask createTask(String key, String url, String filePath, long totalSize) {
        File file = new File(filePath);
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.canDownload = !TextUtils.isEmpty(url);
        downloadTask.url = url;
        downloadTask.key = key;
        downloadTask.filePath = filePath;
        downloadTask.folderPath = file.getParentFile().getPath();
        downloadTask.fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        downloadTask.hasDownloadSize = file.length();
        downloadTask.totalSize = totalSize;
        downloadTask.setDownLoadListener(new DownloadListenerAdapter());
        return downloadTask;
    }

}
