package com.elnoren.download;

import android.content.Context;

/**
 * Events of one download task, by task id. onTotalLength returns true when it has asked the user
 * whether to go on, so the task waits for the answer.
 */
public interface DownloadListener2 {
	void onStart(String id);

	void onPending(String id);

	boolean onTotalLength(String id, Context context, long completed, long total);

	void onProgress(String id, long completed, long total, long speed);

	void onCompleted(String id);

	void onCancel(String id);

	void onError(String id, Throwable error);
}
