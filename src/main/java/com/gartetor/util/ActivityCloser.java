package com.gartetor.util;

import android.app.Activity;

public class ActivityCloser {

	/**
	 * Closes the screen as back does, so its exit animation plays.
	 */
	public static void close(Activity activity) {
		activity.onBackPressed();
	}
}
