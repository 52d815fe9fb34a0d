// Stand-in for the FBReader library (UI helpers): runs a long action off the UI thread.
package org.geometerplus.android.util;

import android.content.Context;

public abstract class UIUtil {
	public static void wait(String key, Runnable action, Context context) {
		new Thread(action, key).start();
	}
}
