/*
 * Adds a bookmark at the reader's position through a book collection that is bound to the library
 * service when the action is built; unBind releases that binding.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

class ShowBookmarksAction extends FBAndroidAction {
	private final BookCollectionShadow myCollection = new BookCollectionShadow();

	ShowBookmarksAction(FBReader baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
		myCollection.bindToService(BaseActivity, new Runnable() {
			public void run() {
			}
		});
	}
	
	@Override
	public boolean isVisible() {
		return Reader.Model != null;
	}

	@Override
	protected void run(Object ... params) {
		// createBookmark may return null, in which case nothing is saved.
		Bookmark bookmark = Reader.createBookmark(80, true);
		if (bookmark != null) {
			myCollection.saveBookmark(bookmark);
			
		}
		
	}
	
	public void unBind(){
		myCollection.unbind();
	}

}
