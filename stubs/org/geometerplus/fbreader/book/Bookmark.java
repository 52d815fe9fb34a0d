// Stand-in for the FBReader library (book): a bookmark or note at a paragraph of a book.
package org.geometerplus.fbreader.book;

import java.io.Serializable;
import java.util.Comparator;

public class Bookmark implements Serializable {
	public final String BookPath;
	/**
	 * Only the paragraph is kept, while FBReader's bookmarks also record element and character
	 * offsets.
	 */
	public final int ParagraphIndex;
	private final String myText;
	private final long myCreationTime;
	private String myNoteText;

	public Bookmark(Book book, int paragraphIndex, String text) {
		BookPath = book.getPath();
		ParagraphIndex = paragraphIndex;
		myText = text;
		myCreationTime = System.currentTimeMillis();
	}

	public String getText() {
		return myText;
	}

	public String getNoteText() {
		return myNoteText;
	}

	public void setNoteText(String noteText) {
		myNoteText = noteText;
	}

	public long getTime() {
		return myCreationTime;
	}

	/** Newest first. */
	public static class ByTimeComparator implements Comparator<Bookmark> {
		public int compare(Bookmark bm0, Bookmark bm1) {
			return Long.compare(bm1.myCreationTime, bm0.myCreationTime);
		}
	}
}
