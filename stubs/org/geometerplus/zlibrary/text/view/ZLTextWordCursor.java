// Stand-in for the FBReader library (ZLText view): a reading position, kept at paragraph precision.
package org.geometerplus.zlibrary.text.view;

public class ZLTextWordCursor {
	private final int myParagraphIndex;

	public ZLTextWordCursor(int paragraphIndex) {
		myParagraphIndex = paragraphIndex;
	}

	public int getParagraphIndex() {
		return myParagraphIndex;
	}

	public boolean isEndOfParagraph() {
		return false;
	}
}
