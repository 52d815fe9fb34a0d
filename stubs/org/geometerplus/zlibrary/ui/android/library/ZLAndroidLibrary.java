// Stand-in for the FBReader library (Android platform layer): holds the application the reader runs in.
package org.geometerplus.zlibrary.ui.android.library;

import android.app.Application;

public class ZLAndroidLibrary {
	private static ZLAndroidLibrary ourInstance;
	private final Application myApplication;

	public ZLAndroidLibrary(Application application) {
		myApplication = application;
		ourInstance = this;
	}

	public static ZLAndroidLibrary Instance() {
		return ourInstance;
	}

	public Application getApplication() {
		return myApplication;
	}
}
