/*
 * Holds the details of an available app update (download address, version, description, local path
 * and package name) together with the DownloadTask used to fetch it.
 */
package elearning.qsxt.common.update;

import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.download.DownloadUtil;

/**
 * 升级信息
 */
public class UpdateInfo {
	public static final String DOWNLOAD_KEY = "VERSION_UPDATE_DOWNLOAD_KEY";
	public String url = null;
	public String ErrorMessage;
	public String version;
	public String description;
	public String path;
	public String packageName;
	private DownloadTask downloadTask;

	public DownloadTask getDownloadTask() {
		return downloadTask;
	}

	public void setDownloadTask(DownloadTask downloadTask) {
		this.downloadTask = downloadTask;
	}

	/**
	 * Needs setDownloadTask to have been called first, because it asks the stored task directly.
	 */
	public boolean hasDownload() {
		return downloadTask.hasDownload();
	}

	/**
	 * Download state is looked up in the downloader registered under DOWNLOAD_KEY, not on the task
	 * itself.
	 */
	public boolean isDownloading() {
		return DownloadUtil.getInstance(DOWNLOAD_KEY).isDownloading(downloadTask);
	}
}
