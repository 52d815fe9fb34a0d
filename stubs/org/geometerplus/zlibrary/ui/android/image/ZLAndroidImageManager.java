// Stand-in for the FBReader library (Android image manager): the reader shows no book images, so this only registers itself.
package org.geometerplus.zlibrary.ui.android.image;

public class ZLAndroidImageManager {
	private static ZLAndroidImageManager ourInstance;

	public ZLAndroidImageManager() {
		ourInstance = this;
	}

	public static ZLAndroidImageManager Instance() {
		return ourInstance;
	}
}
