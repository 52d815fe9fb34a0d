package com.elnoren.core.util;

import android.app.Activity;
import android.view.View;

/**
 * Typed view lookups; the cast is unchecked, so a wrong type fails at the caller's assignment.
 */
public class ViewUtil {

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View root, int id) {
		return (T) root.findViewById(id);
	}
}
