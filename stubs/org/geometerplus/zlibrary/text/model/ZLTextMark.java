// Stand-in for the FBReader library (ZLText model): one match of a text search.
package org.geometerplus.zlibrary.text.model;

public class ZLTextMark {
	public final int ParagraphIndex;
	public final int Offset;
	public final int Length;

	public ZLTextMark(int paragraphIndex, int offset, int length) {
		ParagraphIndex = paragraphIndex;
		Offset = offset;
		Length = length;
	}
}
