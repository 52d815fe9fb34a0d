// Stand-in for the FBReader library (Paths): the book and temp folders the reader uses.
package org.geometerplus.fbreader;

import android.os.Environment;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

public abstract class Paths {
	public static final ZLStringOption TempDirectoryOption = new ZLStringOption("Files", "TemporaryDirectory", "");

	public static String mainBookDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Books";
	}
}
