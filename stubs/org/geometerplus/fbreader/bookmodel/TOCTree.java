// Stand-in for the FBReader library (book model): a table-of-contents entry and the paragraph it starts at.
package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.zlibrary.core.tree.ZLTree;

public class TOCTree extends ZLTree<TOCTree> {
	private final String myText;
	private Reference myReference;

	public TOCTree() {
		super();
		myText = null;
	}

	public TOCTree(TOCTree parent, String text, int paragraphIndex) {
		super(parent);
		myText = text;
		myReference = new Reference(paragraphIndex);
	}

	public final String getText() {
		return myText;
	}

	public Reference getReference() {
		return myReference;
	}

	public static class Reference {
		public final int ParagraphIndex;

		public Reference(int paragraphIndex) {
			ParagraphIndex = paragraphIndex;
		}
	}
}
