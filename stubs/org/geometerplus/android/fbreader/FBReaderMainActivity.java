// Stand-in for the FBReader library (base reader activity): holds the platform library the application set up.
package org.geometerplus.android.fbreader;

import android.app.Activity;

import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

public abstract class FBReaderMainActivity extends Activity {
	private static ZLAndroidLibrary myLibrary;

	public static void setMyLibrary(ZLAndroidLibrary library) {
		myLibrary = library;
	}

	public static ZLAndroidLibrary getZLibrary() {
		return myLibrary;
	}
}
