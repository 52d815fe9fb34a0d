// Stand-in for the FBReader library (reader core): the highlighting of a bookmark in the text.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.zlibrary.text.view.ZLTextHighlighting;

public final class BookmarkHighlighting extends ZLTextHighlighting {
	public final Bookmark Bookmark;

	public BookmarkHighlighting(Bookmark bookmark) {
		Bookmark = bookmark;
	}
}
