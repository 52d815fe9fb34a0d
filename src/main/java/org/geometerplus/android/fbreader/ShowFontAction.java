/*
 * Opens the font settings through the activity's font method.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextView;

class ShowFontAction extends FBAndroidAction {
	
	ShowFontAction(FBReader baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}
	
	@Override
	public boolean isVisible() {
		
		// Visible only when the current view, cast to ZLTextView, has a model with at least one
		// paragraph; a null model hides the action.
		final ZLTextModel textModel = ((ZLTextView)Reader.getCurrentView()).getModel();
		return textModel != null && textModel.getParagraphsNumber() != 0;
	}

	@Override
	protected void run(Object ... params) {
       BaseActivity.font();
	}
}
