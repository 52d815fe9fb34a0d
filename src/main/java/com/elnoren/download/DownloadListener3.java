package com.elnoren.download;

import android.content.Context;

/**
 * A download listener that ignores every event; subclasses override the ones they need.
 */
public abstract class DownloadListener3 implements DownloadListener2 {
	@Override
	public void onStart(String id) {
	}

	@Override
	public void onPending(String id) {
	}

	@Override
	public boolean onTotalLength(String id, Context context, long completed, long total) {
		return false;
	}

	@Override
	public void onProgress(String id, long completed, long total, long speed) {
	}

	@Override
	public void onCompleted(String id) {
	}

	@Override
	public void onCancel(String id) {
	}

	@Override
	public void onError(String id, Throwable error) {
	}
}
