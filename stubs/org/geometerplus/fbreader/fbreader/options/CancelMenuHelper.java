// Stand-in for the FBReader library (options): the entries of the reader's back menu: return to a recent bookmark, or close.
package org.geometerplus.fbreader.fbreader.options;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

public class CancelMenuHelper {
	public enum ActionType {
		returnTo,
		close
	}

	public static class ActionDescription {
		public final ActionType Type;
		public final String Title;
		public final String Summary;

		ActionDescription(ActionType type, String title, String summary) {
			Type = type;
			Title = title;
			Summary = summary;
		}
	}

	public static class BookmarkDescription extends ActionDescription {
		public final Bookmark Bookmark;

		BookmarkDescription(Bookmark bookmark) {
			super(ActionType.returnTo, "返回", bookmark.getText());
			Bookmark = bookmark;
		}
	}

	/**
	 * The titles are fixed strings here, and only bookmark and close entries are listed; FBReader
	 * takes its titles from its resources and can also list library and previous-book entries.
	 */
	public List<ActionDescription> getActionsList(BookCollectionShadow collection) {
		final List<ActionDescription> list = new ArrayList<ActionDescription>();
		final FBReaderApp reader = (FBReaderApp) ZLApplication.Instance();
		final Book book = reader != null ? reader.getCurrentBook() : null;
		if (book != null) {
			final List<Bookmark> bookmarks = new ArrayList<Bookmark>(collection.bookmarks(new BookmarkQuery(book, 3)));
			Collections.sort(bookmarks, new Bookmark.ByTimeComparator());
			for (Bookmark bookmark : bookmarks) {
				list.add(new BookmarkDescription(bookmark));
			}
		}
		list.add(new ActionDescription(ActionType.close, "关闭", null));
		return list;
	}
}
