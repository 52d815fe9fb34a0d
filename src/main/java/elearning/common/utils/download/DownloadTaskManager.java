/*
 * Builds DownloadTask objects from urls and file paths. Each is seeded with the length of any
 * existing local file and the total size remembered from an earlier run. Those totals live in
 * UserReqCache under the TAG namespace: DownloadTask writes them through save as it learns them,
 * and newDownloadTask reads them back through get. A multi-file task is a parent holding one child
 * per url.
 */
package elearning.common.utils.download;

import android.text.TextUtils;

import elearning.common.utils.cache.UserReqCache;

import java.io.File;

public class DownloadTaskManager {

    private static final String TAG = "DownloadTaskManager";

    private static DownloadTaskManager downloadTaskManager;

    public static DownloadTaskManager getInstance() {
        if (downloadTaskManager == null) {
            downloadTaskManager = new DownloadTaskManager();
        }
        return downloadTaskManager;
    }

    private DownloadTaskManager() {

    }

    public static void save(String url, long totalSize) {
        if (totalSize > 0) {
            UserReqCache.putLong(TAG, url, totalSize);
        }
    }

    /**
     * Returns -1 when nothing is stored, which DownloadTask's size getters read as 0.
     */
    public static long get(String key) {
        return UserReqCache.getLong(TAG, key, -1);
    }

    public static void delete(String key) {
        UserReqCache.removeCache(TAG, key);
    }

    /**
     * urls and filePaths are paired by index, so filePaths must be at least as long as urls; only
     * the parent carries key, and each child is keyed by its own url, so sizes are remembered per
     * url.
     */
    public DownloadTask init(String key, String[] urls, String[] filePaths) {
        // 多个文件组合为一个下载任务
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.key = key;
        int i = 0;
        for (String url : urls) {
            String filePath = filePaths[i];
            DownloadTask child = init(url, filePath);
            downloadTask.childDownloadTasks.add(child);
            i++;
        }
        return downloadTask;
    }

    public DownloadTask init(String url, String filePath) {
        return newDownloadTask(url, url, filePath);
    }

    public DownloadTask init(String key, String url, String filePath) {
        return newDownloadTask(key, url, filePath);
    }

    /**
     * 创建新的下载任务
     *
     * @param url
     * @param filePath
     * @return
     */
    private DownloadTask newDownloadTask(String key, String url, String filePath) {
        File file = new File(filePath);
        // 新建子task
        DownloadTask child = new DownloadTask();
        if (TextUtils.isEmpty(url)) {
            child.canDownload = false;
        } else {
            child.canDownload = true;
        }
        child.url = url;
        child.key = key;
        child.filePath = filePath;
        child.folderPath = file.getParentFile().getPath();
        // Takes the text after the last '/', e.g. "/sdcard/a/b.mp4" gives "b.mp4".
        child.fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        // 如果文件已经存在,获取已经下载的大小
        child.hasDownloadSize = file.length();
        // 获取文件的总长度
        child.totalSize = DownloadTaskManager.get(key);
        return child;
    }
}
