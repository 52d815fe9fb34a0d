package com.elnoren.core.util;

import android.content.Context;

/**
 * The reader's own brightness, kept in preferences. -1 means none was set, and the screen keeps
 * the system brightness.
 */
public class BrightnessUtil {

	private static final String PREFS = "reader_brightness";
	private static final String KEY = "brightness";

	public static float getBrightness(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getFloat(KEY, -1f);
	}

	public static void setBrightness(Context context, float brightness) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putFloat(KEY, brightness).apply();
	}
}
