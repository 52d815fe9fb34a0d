/*
 * Shows short toasts, from plain text or from a title and message built out of two string
 * resources.
 */
package com.elnoren.core.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows "title: message" from two string resources.
	 */
	public static void show(Context context, int titleId, int messageId) {
		// With a title of "Error" and a message of "No network", the toast reads "Error: No
		// network". Each id must name a string resource, or Context.getString throws.
		show(context, context.getString(titleId) + ": " + context.getString(messageId));
	}

	public static void showMessage(Context context, int titleId, int messageId) {
		show(context, titleId, messageId);
	}
}
