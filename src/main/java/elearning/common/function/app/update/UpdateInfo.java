/*
 * Holds one available app update and its DownloadTask. Download status is delegated to that task
 * and to the DownloadUtil instance selected by DOWNLOAD_KEY.
 */
package elearning.common.function.app.update;

import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.download.DownloadUtil;

public class UpdateInfo {
	
	/**
	 * Key that selects the DownloadUtil instance isDownloading queries.
	 */
	public static final String DOWNLOAD_KEY = "VERSION_UPDATE_DOWNLOAD_KEY";
	public String      packageName;
	public String           url = null;
	public String       version;
	public String  ErrorMessage;
	public String  description;
	public String          path;
	
	private  DownloadTask downloadTask;

	public DownloadTask getDownloadTask(){
		return downloadTask;
	}

	public void setDownloadTask(DownloadTask downloadTask){
		this.downloadTask=downloadTask;
	}

	/**
	 * setDownloadTask must be called first, because both status methods use downloadTask directly.
	 */
	public boolean hasDownload(){
		return downloadTask.hasDownload();
	}

	public boolean isDownloading(){
		return DownloadUtil.getInstance(DOWNLOAD_KEY).isDownloading(downloadTask);
	}
}
