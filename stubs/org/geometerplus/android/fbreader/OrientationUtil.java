// Stand-in for the FBReader library (orientation helper): screens opened from the reader keep its orientation.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Intent;

public abstract class OrientationUtil {
	private static final String KEY = "fbreader.orientation";

	public static void startActivity(Activity current, Intent intent) {
		current.startActivity(intent.putExtra(KEY, current.getRequestedOrientation()));
	}

	public static void setOrientation(Activity activity, Intent intent) {
		if (intent != null && intent.hasExtra(KEY)) {
			final int orientation = intent.getIntExtra(KEY, activity.getRequestedOrientation());
			if (orientation != activity.getRequestedOrientation()) {
				activity.setRequestedOrientation(orientation);
			}
		}
	}
}
