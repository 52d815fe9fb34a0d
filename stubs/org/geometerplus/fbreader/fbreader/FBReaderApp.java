// Stand-in for the FBReader library (reader core): the open book, its text view, the reading position and the
// core actions (font size, day/night, find next/previous, bookmark from selection).
package org.geometerplus.fbreader.fbreader;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.options.ColorProfile;
import org.geometerplus.fbreader.fbreader.options.MiscOptions;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.model.ZLTextMark;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextView;

public final class FBReaderApp extends ZLApplication {
	/** Last reading position (paragraph) of each book path, for the life of the process. */
	private static final Map<String, Integer> POSITIONS = new HashMap<String, Integer>();

	public final ViewOptions ViewOptions = new ViewOptions();
	public final MiscOptions MiscOptions = new MiscOptions();
	public final ZLTextView BookTextView = new ZLTextView();
	public volatile BookModel Model;

	private final Deque<Integer> myJumps = new ArrayDeque<Integer>();
	private ZLViewWidget myViewWidget;
	private Runnable myCloser;
	private int myFoundIndex = -1;

	public FBReaderApp() {
		addAction("increaseFont", new FontSizeAction(2));
		addAction("decreaseFont", new FontSizeAction(-2));
		addAction("day", new ColorProfileAction(ColorProfile.DAY));
		addAction("night", new ColorProfileAction(ColorProfile.NIGHT));
		addAction("findNext", new FindAction(true));
		addAction("findPrevious", new FindAction(false));
		addAction("clearFindResults", new ZLAction() {
			protected void run(Object... params) {
				BookTextView.clearFindResults();
				myFoundIndex = -1;
			}
		});
		addAction("selectionBookmark", new ZLAction() {
			protected void run(Object... params) {
				if (params.length > 0 && params[0] instanceof Bookmark) {
					gotoBookmark((Bookmark) params[0]);
					return;
				}
				final ZLTextView.TextSnippet snippet = BookTextView.getSelectedSnippet();
				if (Model != null && snippet.ParagraphIndex >= 0) {
					new BookCollectionShadow().saveBookmark(new Bookmark(Model.Book, snippet.ParagraphIndex, snippet.getText()));
				}
				BookTextView.clearSelection();
			}
		});
	}

	/** The reader screen: where repaints go, and what closing the window finishes. */
	public void setWindow(ZLViewWidget widget, Runnable closer) {
		myViewWidget = widget;
		myCloser = closer;
	}

	/** Returns false when the file cannot be read. */
	public boolean openBook(Book book) {
		final BookModel model = BookModel.createModel(book);
		if (model == null) {
			return false;
		}
		Model = model;
		myJumps.clear();
		ZLView.clearCache(book.getTitle());
		BookTextView.setModel(model.getTextModel());
		final Integer position = POSITIONS.get(book.getPath());
		if (position != null) {
			BookTextView.gotoPosition(position);
		}
		return true;
	}

	public Book getCurrentBook() {
		return Model != null ? Model.Book : null;
	}

	public ZLTextView getTextView() {
		return BookTextView;
	}

	public ZLView getCurrentView() {
		return BookTextView;
	}

	public ZLViewWidget getViewWidget() {
		return myViewWidget;
	}

	/** The last entry that starts at or before the first paragraph of the page. */
	public TOCTree getCurrentTOCElement() {
		if (Model == null) {
			return null;
		}
		final int paragraph = BookTextView.getStartCursor().getParagraphIndex();
		TOCTree current = null;
		for (TOCTree tree : Model.TOCTree) {
			if (tree.getReference() != null && tree.getReference().ParagraphIndex <= paragraph) {
				current = tree;
			}
		}
		return current;
	}

	public void openBookText(TOCTree tree) {
		if (tree.getReference() != null) {
			jumpTo(tree.getReference().ParagraphIndex);
		}
	}

	public void gotoBookmark(Bookmark bookmark) {
		jumpTo(bookmark.ParagraphIndex);
	}

	private void jumpTo(int paragraphIndex) {
		myJumps.push(BookTextView.getStartCursor().getParagraphIndex());
		BookTextView.gotoPosition(paragraphIndex);
		repaint();
	}

	/** Goes back to where the last jump started from; false when there was none. */
	public boolean jumpBack() {
		if (myJumps.isEmpty()) {
			return false;
		}
		BookTextView.gotoPosition(myJumps.pop());
		repaint();
		return true;
	}

	/** A bookmark at the first paragraph of the page, its text cut to maxLength characters. */
	public Bookmark createBookmark(int maxLength, boolean visible) {
		if (Model == null) {
			return null;
		}
		final ZLTextModel model = BookTextView.getModel();
		final int paragraph = BookTextView.getStartCursor().getParagraphIndex();
		if (model == null || paragraph >= model.getParagraphsNumber()) {
			return null;
		}
		String text = model.getParagraph(paragraph).getText();
		if (text.length() > maxLength) {
			text = text.substring(0, maxLength);
		}
		return new Bookmark(Model.Book, paragraph, text);
	}

	/**
	 * FBReader saves the position to its book collection, so it survives a restart. Here it goes
	 * only into POSITIONS, which openBook reads back.
	 */
	public void storePosition() {
		if (Model != null) {
			POSITIONS.put(Model.Book.getPath(), BookTextView.getStartCursor().getParagraphIndex());
		}
	}

	/** Percent of the book read, by page. */
	public int getReadProgress() {
		final int total = BookTextView.totalPageNumber;
		return total == 0 ? 0 : BookTextView.getCurrentPageNumber() * 100 / total;
	}

	public void closeWindow() {
		if (myCloser != null) {
			myCloser.run();
		}
	}

	private void repaint() {
		if (myViewWidget != null) {
			myViewWidget.repaint();
		}
	}

	private final class FontSizeAction extends ZLAction {
		private final int myDelta;

		FontSizeAction(int delta) {
			myDelta = delta;
		}

		protected void run(Object... params) {
			final int size = ViewOptions.FontSize.getValue() + myDelta;
			if (size >= 10 && size <= 40) {
				ViewOptions.FontSize.setValue(size);
			}
			repaint();
		}
	}

	private final class ColorProfileAction extends ZLAction {
		private final String myName;

		ColorProfileAction(String name) {
			myName = name;
		}

		protected void run(Object... params) {
			ViewOptions.ColorProfileName.setValue(myName);
			repaint();
		}
	}

	private final class FindAction extends ZLAction {
		private final boolean myForward;

		FindAction(boolean forward) {
			myForward = forward;
		}

		@Override
		public boolean isVisible() {
			return BookTextView.getModel() != null && !BookTextView.getModel().getMarks().isEmpty();
		}

		protected void run(Object... params) {
			final java.util.List<ZLTextMark> marks = BookTextView.getModel().getMarks();
			myFoundIndex = Math.max(0, Math.min(marks.size() - 1, myFoundIndex + (myForward ? 1 : -1)));
			BookTextView.gotoMark(marks.get(myFoundIndex));
			repaint();
		}
	}
}
