// Stand-in for the FBReader library (book collection service client): bookmarks kept in memory for the process.
package org.geometerplus.android.fbreader.libraryService;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.book.HighlightingStyle;

public class BookCollectionShadow {
	private static final List<Bookmark> BOOKMARKS = new ArrayList<Bookmark>();
	private static final List<HighlightingStyle> STYLES =
			Collections.singletonList(new HighlightingStyle(1, "default"));

	/** The collection is in this process, so the callback runs at once. */
	public synchronized boolean bindToService(Context context, Runnable onBindAction) {
		if (onBindAction != null) {
			onBindAction.run();
		}
		return true;
	}

	public synchronized void unbind() {
	}

	/** The query's page of the book's bookmarks, in the order they were saved. */
	public List<Bookmark> bookmarks(BookmarkQuery query) {
		final List<Bookmark> ofBook = new ArrayList<Bookmark>();
		synchronized (BOOKMARKS) {
			for (Bookmark bookmark : BOOKMARKS) {
				if (query.Book != null && bookmark.BookPath.equals(query.Book.getPath())) {
					ofBook.add(bookmark);
				}
			}
		}
		final int from = query.Page * query.Limit;
		if (from >= ofBook.size()) {
			return new ArrayList<Bookmark>();
		}
		return new ArrayList<Bookmark>(ofBook.subList(from, Math.min(ofBook.size(), from + query.Limit)));
	}

	public void saveBookmark(Bookmark bookmark) {
		synchronized (BOOKMARKS) {
			if (!BOOKMARKS.contains(bookmark)) {
				BOOKMARKS.add(bookmark);
			}
		}
	}

	public void deleteBookmark(Bookmark bookmark) {
		synchronized (BOOKMARKS) {
			BOOKMARKS.remove(bookmark);
		}
	}

	public List<HighlightingStyle> highlightingStyles() {
		return STYLES;
	}
}
