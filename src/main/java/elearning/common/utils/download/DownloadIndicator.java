/*
 * Tracks the state and error of a single DownloadTask and reports each state change to registered
 * listeners. download() checks whether the file is already there, then whether there is enough
 * space, before running the task. After the task returns, it sets FINISHED or PAUSE depending on
 * whether the task completed. stateStr and errorStr hold the display text for the current state
 * and error.
 */
package elearning.common.utils.download;

import com.obrario.libcommon.utils.FileUtil;

import elearning.common.utils.util.IEncode;

import java.util.ArrayList;
import java.util.List;

public class DownloadIndicator
{

	/** 错误枚举:网络、存储空间、未知错误 */
	public static enum INDICATOR_ERROR {
		NETWORK, STORAGE, UNKNOW
	}

	/** 状态枚举:等待下载，开始下载，正在下载，错误，下载结束，暂停下载，取消 */
	public static enum INDICATOR_STATE {
		ADD_TO_QUEUE, START, DOWNLOADING, ERROR, FINISHED, PAUSE, CANCLE
	}

	public INDICATOR_STATE state;
	public INDICATOR_ERROR error;
	public DownloadTask task;

	public String stateStr = "";
	public String errorStr = "";

	/**
	 * Listeners called from setState; replaced by the caller's own list, not copied.
	 */
	private List<IDownloadIndicator> iDownloadIndicators = new ArrayList<IDownloadIndicator>();

	public boolean flag = true;

	public DownloadIndicator(DownloadTask task)
	{
		this.task = task;
	}

	public void setIDownloadIndicators(List<IDownloadIndicator> iDownloadIndicators)
	{
		// A null or empty argument clears the current listeners instead of replacing the list.
		if (iDownloadIndicators == null || iDownloadIndicators.size() == 0)
			this.iDownloadIndicators.clear();
		else
			this.iDownloadIndicators = iDownloadIndicators;
	}

	public synchronized void setState(INDICATOR_STATE state)
	{
		this.state = state;

		// CANCLE has no case, so stateStr keeps its previous text.
		switch (state) {
		case ADD_TO_QUEUE:
			stateStr = "等待下载";
			break;
		case START:
			stateStr = "开始下载";
			break;
		case DOWNLOADING:
			stateStr = "正在下载";
			break;
		case PAUSE:
			stateStr = "暂停下载";
			break;
		case ERROR:
			stateStr = "下载出错";
			break;
		case FINISHED:
			stateStr = "下载结束";
			break;
		default:
			break;
		}

		// Listeners run while this object's lock is held, so a listener that blocks also blocks
		// other setState calls.
		for (IDownloadIndicator iDownloadIndicator : iDownloadIndicators)
			iDownloadIndicator.onProgressChanged(this);
	}

	/**
	 * Sets the error text only and does not notify listeners; callers follow it with
	 * setState(ERROR) so listeners see the new errorStr.
	 */
	public void setError(INDICATOR_ERROR error)
	{
		this.error = error;
		switch (error)
		{
		case NETWORK:
			errorStr = "网络错误";
			break;
		case STORAGE:
			// Shows free flash space and the task's total size, for example "…当前剩余空间 <free>,需要
			// <total>".
			errorStr = "存储空间不足,当前剩余空间 " + FileUtil.formatSize(FileUtil.readSystemFlashAvailableSize()) + ",需要 "
					+ task.getTotalSizeStr();
			break;
		case UNKNOW:
			errorStr = "未知错误";
			break;
		default:
			break;
		}

	}

	public void download(IEncode iEncode)
	{
		if (task.hasDownload()) {
			setState(INDICATOR_STATE.FINISHED);
		} else if (task.isSpaceShortage()) {
			setError(INDICATOR_ERROR.STORAGE);
			setState(INDICATOR_STATE.ERROR);
		} else {
			setState(INDICATOR_STATE.START);
			try {
				// 开始下载
				task.download(this, iEncode);
				// 下载完成或暂停状态
				setState(task.isDownloadFinished() ? INDICATOR_STATE.FINISHED : INDICATOR_STATE.PAUSE);
			} catch (Exception e) {
				// Any exception ends in ERROR without calling setError, so error and errorStr keep
				// whatever they held before.
				setState(INDICATOR_STATE.ERROR);
				e.printStackTrace();
			}
		}
	}

	public String getKey()
	{
		return task.key;
	}

}
