/*
 * Action that opens the plugin list screen on top of the reader activity it was created with.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Intent;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

class InstallPluginsAction extends FBAndroidAction {
	InstallPluginsAction(FBReader baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	protected void run(Object ... params) {
		final Activity activity = BaseActivity;
		activity.startActivity(new Intent(activity, PluginListActivity.class));
	}
}
