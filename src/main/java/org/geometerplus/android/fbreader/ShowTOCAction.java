/*
 * Opens TOCActivity from the reader, and the action is visible only when the open book has a table
 * of contents with entries.
 */
package org.geometerplus.android.fbreader;

import android.content.Intent;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

class ShowTOCAction extends FBAndroidAction {
	ShowTOCAction(FBReader baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	static boolean isTOCAvailable(FBReaderApp fbreader) {
		// Each link in the chain is null-checked in order, so a missing app, model or tree gives
		// false.
		return fbreader != null && fbreader.Model != null && fbreader.Model.TOCTree != null && fbreader.Model.TOCTree.hasChildren();
	}

	@Override
	public boolean isVisible() {
		return isTOCAvailable(Reader);
	}

	@Override
	protected void run(Object ... params) {
		 final Intent intent = new Intent(BaseActivity.getApplicationContext(), TOCActivity.class);
	        OrientationUtil.startActivity(BaseActivity, intent);
	}
}
