// Stand-in for the FBReader library (reader actions): an action of the reader screen.
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

public abstract class FBAndroidAction extends ZLApplication.ZLAction {
	protected final FBReader BaseActivity;
	protected final FBReaderApp Reader;

	FBAndroidAction(FBReader baseActivity, FBReaderApp fbreader) {
		BaseActivity = baseActivity;
		Reader = fbreader;
	}
}
