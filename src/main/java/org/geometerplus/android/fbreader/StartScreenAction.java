/*
 * Start-screen action whose run does nothing, so triggering it has no effect.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

class StartScreenAction extends FBAndroidAction {
	StartScreenAction(FBReader baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	protected void run(Object ... params) {
	}
}
