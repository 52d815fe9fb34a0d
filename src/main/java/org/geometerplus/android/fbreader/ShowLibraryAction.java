/*
 * Opens a library screen. It prefers an external one reached through the EXTERNAL_LIBRARY intent
 * action and falls back on the built-in LibraryActivity, and the current book is attached to the
 * intent when a model is loaded.
 */
package org.geometerplus.android.fbreader;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.fbreader.library.LibraryActivity;
import org.geometerplus.android.util.PackageUtil;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

class ShowLibraryAction extends FBAndroidAction {
	ShowLibraryAction(FBReader baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	private void startLibraryActivity(Intent intent) {
		if (Reader.Model != null) {
			FBReaderIntents.putBookExtra(intent,Reader.getCurrentBook());
		}
		OrientationUtil.startActivity(BaseActivity, intent);
	}

	@Override
	protected void run(Object ... params) {
		final Intent settingsIntent = new Intent("android.fbreader.action.EXTERNAL_LIBRARY");
		final Intent internalIntent = new Intent(BaseActivity.getApplicationContext(), LibraryActivity.class);
		// The external intent is tried only when PackageUtil reports that it can be started, and
		// an ActivityNotFoundException still falls back to the internal screen.
		if (PackageUtil.canBeStarted(BaseActivity, settingsIntent, true)) {
			try {
				startLibraryActivity(settingsIntent);
			} catch (ActivityNotFoundException e) {
				startLibraryActivity(internalIntent);
			}
		} else {
			startLibraryActivity(internalIntent);
		}
	}
}
