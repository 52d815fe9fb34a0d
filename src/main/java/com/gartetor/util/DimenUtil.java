/*
 * Reads the screen size and density from the context's resources and converts dp to pixels. Each
 * call re-reads the current display metrics instead of caching them.
 */
package com.gartetor.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DimenUtil {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
		// 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dp * getDisplayMetrics(context).density + 0.5f);
	}
}
