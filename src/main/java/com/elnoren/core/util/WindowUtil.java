/*
 * Changes the brightness of a single activity window without touching the system setting.
 */
package com.elnoren.core.util;

import android.app.Activity;
import android.view.WindowManager;

public class WindowUtil {

	/**
	 * Sets this window's brightness, from 0 to 1.
	 */
	public static void setBrightness(Activity activity, float brightness) {
		WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		// The value is clamped to the range 0.01 to 1. A value of 1.5 becomes 1, and 0 or -1
		// becomes 0.01.
		attrs.screenBrightness = Math.max(0.01f, Math.min(1f, brightness));
		activity.getWindow().setAttributes(attrs);
	}
}
