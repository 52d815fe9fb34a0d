// Stand-in for the FBReader library (ZLText model): the book's paragraphs and the marks of the last search.
package org.geometerplus.zlibrary.text.model;

import java.util.ArrayList;
import java.util.List;

public class ZLTextModel {
	private final List<ZLTextParagraph> myParagraphs = new ArrayList<ZLTextParagraph>();
	private List<ZLTextMark> myMarks = new ArrayList<ZLTextMark>();

	public void addParagraph(String text) {
		myParagraphs.add(new ZLTextParagraph(text));
	}

	public int getParagraphsNumber() {
		return myParagraphs.size();
	}

	public ZLTextParagraph getParagraph(int index) {
		return myParagraphs.get(index);
	}

	/** Marks every case-insensitive occurrence of the text; returns their count. */
	public int search(String text, boolean ignoreCase) {
		final List<ZLTextMark> marks = new ArrayList<ZLTextMark>();
		final String pattern = ignoreCase ? text.toLowerCase() : text;
		if (pattern.length() > 0) {
			for (int i = 0; i < myParagraphs.size(); i++) {
				String paragraph = myParagraphs.get(i).getText();
				if (ignoreCase) {
					paragraph = paragraph.toLowerCase();
				}
				for (int at = paragraph.indexOf(pattern); at >= 0; at = paragraph.indexOf(pattern, at + pattern.length())) {
					marks.add(new ZLTextMark(i, at, pattern.length()));
				}
			}
		}
		myMarks = marks;
		return marks.size();
	}

	public void removeAllMarks() {
		myMarks = new ArrayList<ZLTextMark>();
	}

	public List<ZLTextMark> getMarks() {
		return myMarks;
	}
}
