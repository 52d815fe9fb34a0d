package com.elnoren.core.util;

import android.content.Context;

/**
 * Counts the reader screens in the foreground, so the app knows when it went to the background.
 * Each visible screen calls resume on start and pause on stop.
 */
public class BackgroundMonitor {

	private static BackgroundMonitor instance;

	private int visible;
	private boolean started;

	private BackgroundMonitor() {
	}

	public static synchronized BackgroundMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new BackgroundMonitor();
		}
		return instance;
	}

	public synchronized void start() {
		started = true;
	}

	public synchronized void resume() {
		visible++;
	}

	public synchronized void pause() {
		if (visible > 0) {
			visible--;
		}
	}

	/**
	 * True once a screen has started and none is visible now.
	 */
	public synchronized boolean isInBackground() {
		return started && visible == 0;
	}
}
