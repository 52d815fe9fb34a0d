// Stand-in for the FBReader library (UI helpers): short messages as toasts.
package org.geometerplus.android.util;

import android.app.Activity;
import android.widget.Toast;

import org.geometerplus.zlibrary.core.resources.ZLResource;

public abstract class UIMessageUtil {
	public static void showMessageText(Activity activity, String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	public static void showErrorMessage(Activity activity, String resourceKey) {
		showMessageText(activity, ZLResource.resource("errorMessage").getResource(resourceKey).getValue());
	}
}
