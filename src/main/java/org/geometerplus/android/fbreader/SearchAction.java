/*
 * Opens SearchActivity from the reader, and the action is visible only while a book model is
 * loaded.
 */
package org.geometerplus.android.fbreader;

import android.content.Intent;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

class SearchAction extends FBAndroidAction {
	
	SearchAction(FBReader baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}
	
	@Override
	public boolean isVisible() {
		return Reader.Model != null;
	}

	@Override
	protected void run(Object ... params) {
		 // The intent names SearchActivity explicitly and is built on the application context,
		 // then started through OrientationUtil.
		 Intent intent = new Intent(BaseActivity.getApplicationContext(), SearchActivity.class);
        OrientationUtil.startActivity(BaseActivity, intent);
	}
}
