/*
 * Declares the listener that DownloadUtil attaches to indicators for a task key.
 */
package com.obrario.libcommon.download;

public interface IDownloadIndicator {
	public void onProgressChanged(DownloadIndicator downloadIndicator);//捕获状态改变事件
}
