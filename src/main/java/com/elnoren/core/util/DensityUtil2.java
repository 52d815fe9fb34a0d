/*
 * Turns density-independent pixels into whole screen pixels for the current display.
 */
package com.elnoren.core.util;

import android.content.Context;

public class DensityUtil2 {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds positive results: 10 dp at density 1.5 gives 15.5,
		// which becomes 15.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}
}
