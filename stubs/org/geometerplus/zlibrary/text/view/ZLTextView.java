// Stand-in for the FBReader library (ZLText view): the paged text view, at paragraph precision (a page is PAGE_SIZE paragraphs).
package org.geometerplus.zlibrary.text.view;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.text.model.ZLTextMark;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

public class ZLTextView extends ZLView {
	public static final int PAGE_SIZE = 20;
	public final List<ZLTextHighlighting> hilites = new ArrayList<ZLTextHighlighting>();
	private ZLTextModel myModel;
	private int myStartParagraph;
	private int mySavedPage;
	private int mySelectionStart = -1;

	public void setModel(ZLTextModel model) {
		myModel = model;
		myStartParagraph = 0;
		initializePageNumber();
		computePageNumber();
	}

	public ZLTextModel getModel() {
		return myModel;
	}

	public ZLTextWordCursor getStartCursor() {
		return new ZLTextWordCursor(myStartParagraph);
	}

	public void gotoPosition(int paragraphIndex) {
		if (myModel != null && paragraphIndex >= 0 && paragraphIndex < myModel.getParagraphsNumber()) {
			myStartParagraph = paragraphIndex;
		}
	}

	public void gotoMark(ZLTextMark mark) {
		if (mark != null) {
			gotoPosition(mark.ParagraphIndex);
		}
	}

	public boolean turnPage(boolean forward) {
		final int target = myStartParagraph + (forward ? PAGE_SIZE : -PAGE_SIZE);
		if (myModel == null || target < 0 && myStartParagraph == 0 || target >= myModel.getParagraphsNumber()) {
			return false;
		}
		myStartParagraph = Math.max(0, target);
		return true;
	}

	/** The paragraphs of the page that starts at the cursor, one per line. */
	public String getPageText() {
		final StringBuilder text = new StringBuilder();
		if (myModel != null) {
			final int end = Math.min(myModel.getParagraphsNumber(), myStartParagraph + PAGE_SIZE);
			for (int i = myStartParagraph; i < end; i++) {
				text.append(myModel.getParagraph(i).getText()).append('\n');
			}
		}
		return text.toString();
	}

	public int getCurrentPageNumber() {
		return myStartParagraph / PAGE_SIZE + 1;
	}

	/**
	 * Only text and ignoreCase are used here: the whole model is searched and the view stays where
	 * it is. FBReader's search can keep to the current section, and it moves to the first, last,
	 * next or previous match as wholeText and backward ask.
	 */
	public int search(String text, boolean ignoreCase, boolean wholeText, boolean backward, boolean thisSectionOnly) {
		return myModel == null ? 0 : myModel.search(text, ignoreCase);
	}

	public void clearFindResults() {
		if (myModel != null) {
			myModel.removeAllMarks();
		}
	}

	/** Selects the paragraph at the cursor, the unit this view selects in. */
	public void selectParagraph(int paragraphIndex) {
		mySelectionStart = paragraphIndex;
	}

	public TextSnippet getSelectedSnippet() {
		final String text = myModel != null && mySelectionStart >= 0 && mySelectionStart < myModel.getParagraphsNumber()
				? myModel.getParagraph(mySelectionStart).getText() : "";
		return new TextSnippet(mySelectionStart, text);
	}

	public void clearSelection() {
		mySelectionStart = -1;
	}

	public void savePageNumber() {
		mySavedPage = getCurrentPageNumber();
	}

	public int getSavedPageNumber() {
		return mySavedPage;
	}

	public void initializePageNumber() {
		totalPageNumber = 0;
	}

	public void computePageNumber() {
		if (myModel == null) {
			return;
		}
		final int count = myModel.getParagraphsNumber();
		for (int i = 0; i < count; i++) {
			put(i, i / PAGE_SIZE + 1);
		}
		totalPageNumber = (count + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	public static class TextSnippet {
		public final int ParagraphIndex;
		private final String myText;

		TextSnippet(int paragraphIndex, String text) {
			ParagraphIndex = paragraphIndex;
			myText = text;
		}

		public String getText() {
			return myText;
		}
	}
}
