// Stand-in for the FBReader library (intents): the extras that carry a book or a bookmark to the reader screens.
package org.geometerplus.android.fbreader.api;

import android.content.Intent;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;

public abstract class FBReaderIntents {
	public static String DEFAULT_PACKAGE = "org.geometerplus.zlibrary.ui.android";

	public interface Key {
		String BOOK = "fbreader.book";
		String BOOKMARK = "fbreader.bookmark";
	}

	public static void putBookExtra(Intent intent, Book book) {
		intent.putExtra(Key.BOOK, book);
	}

	public static Book getBookExtra(Intent intent) {
		return (Book) intent.getSerializableExtra(Key.BOOK);
	}

	public static void putBookmarkExtra(Intent intent, Bookmark bookmark) {
		intent.putExtra(Key.BOOKMARK, bookmark);
	}

	public static Bookmark getBookmarkExtra(Intent intent) {
		return (Bookmark) intent.getSerializableExtra(Key.BOOKMARK);
	}
}
