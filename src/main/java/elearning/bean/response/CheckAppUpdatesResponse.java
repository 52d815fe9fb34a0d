/*
 * Holds the result of the update check. initDownloadTask turns the download URL into a file path
 * under external storage and registers a DownloadTask through DownloadHelper. hasDownload and
 * isDownloading then inspect that task, so initDownloadTask must run first. isNeedUpdate compares
 * the offered version with the installed version code from UpdateManager.
 */
package elearning.bean.response;

import android.os.Environment;
import android.text.TextUtils;

import com.obrario.libcommon.download.DownloadTask;
import com.obrario.libcommon.download.DownloadUtil;
import com.obrario.libcommon.utils.DomainUtil;

import elearning.qsxt.common.utils.DownloadHelper;
import elearning.qsxt.common.update.UpdateManager;

import java.io.File;

/**
 * 检查版本更新接口返回的数据
 */
public class CheckAppUpdatesResponse {
    /**
     * 版本升级 -- 下载任务KEY
     */
    public static final String DOWNLOAD_KEY = "VERSION_UPDATE_DOWNLOAD_KEY";

    private String url;
    private Integer version;
    private String description;

    /**
     * Stays null until initDownloadTask runs with a non-empty URL.
     */
    private DownloadTask downloadTask;

    private boolean forceUpdate;

    private void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    public String getDescription() {
        return description;
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return DomainUtil.getSafeInteger(version);
    }

    /**
     * A task that reports itself downloaded still counts as not downloaded if the file has since
     * been deleted from disk.
     */
    public boolean hasDownload() {
        return downloadTask != null && downloadTask.hasDownload()
                && new File(downloadTask.filePath).exists();
    }

    public void initDownloadTask() {
        if (!TextUtils.isEmpty(getUrl())) {
            String apkPath = Environment.getExternalStorageDirectory() + "/APK/";
            // Keeps the last path segment. For example, "a/b/app.apk?v=3" becomes "app.apk?v=3"
            // before the query is stripped, giving "<storage>/APK/app.apk".
            String filePath = apkPath + getUrl().substring(getUrl().lastIndexOf("/") + 1);

            // 去掉查询参数
            if (filePath.contains("?")) {
                filePath = filePath.substring(0, filePath.indexOf("?"));
            }

            DownloadTask downloadTask = DownloadHelper.getInstance().createTask(url,
                    filePath);

            setDownloadTask(downloadTask);
        }
    }

    public boolean isDownloading() {
        return DownloadUtil.getInstance(DOWNLOAD_KEY).isDownloading(downloadTask);
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isNeedUpdate() {
        // Only a strictly newer version triggers an update. With installed 40, offered 41 returns
        // true, and offered 40 returns false.
        return UpdateManager.getInstance().getVersionCode() < getVersion();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
