/*
 * Launches a plugin by sending the android.fbreader.action.plugin.RUN intent with the stored URI
 * as its data; a null URI does nothing, and when no activity handles the intent the
 * ActivityNotFoundException is caught and nothing happens.
 */
package org.geometerplus.android.fbreader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

class RunPluginAction extends FBAndroidAction {
	private final Uri myUri;

	RunPluginAction(FBReader baseActivity, FBReaderApp fbreader, Uri uri) {
		super(baseActivity, fbreader);
		myUri = uri;
	}

	@Override
	protected void run(Object ... params) {
		if (myUri == null) {
			return;
		}
		try {
			final Intent intent = new Intent("android.fbreader.action.plugin.RUN", myUri);
			OrientationUtil.startActivity(BaseActivity, intent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
