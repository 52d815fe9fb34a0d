// Stand-in for the FBReader library (package helpers): whether an installed activity handles an intent.
package org.geometerplus.android.util;

import android.content.Context;
import android.content.Intent;

public abstract class PackageUtil {
	public static boolean canBeStarted(Context context, Intent intent, boolean checkVersion) {
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
