/*
 * Back action: when the reader cannot jump back to an earlier position, it stores the current
 * position, saves the page number and closes the window.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

class ShowCancelMenuAction extends FBAndroidAction {
	private final BookCollectionShadow myCollection = new BookCollectionShadow();

	 
	ShowCancelMenuAction(FBReader baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	protected void run(Object ... params) {
		if (!Reader.jumpBack()) {
			Reader.storePosition();
			Reader.getTextView().savePageNumber();
			Reader.closeWindow();
		}
	}
}
