// Stand-in for the FBReader library (ZLText model): a paragraph of plain text, read through its entry iterator.
package org.geometerplus.zlibrary.text.model;

public class ZLTextParagraph {
	public interface Entry {
		byte TEXT = 1;
	}

	private final char[] myData;

	public ZLTextParagraph(String text) {
		myData = text.toCharArray();
	}

	public String getText() {
		return new String(myData);
	}

	public EntryIterator iterator() {
		return new EntryIterator();
	}

	/** One text entry that covers the whole paragraph. */
	public class EntryIterator {
		private boolean myDone;

		public boolean next() {
			if (myDone) {
				return false;
			}
			myDone = true;
			return true;
		}

		public byte getType() {
			return Entry.TEXT;
		}

		public char[] getTextData() {
			return myData;
		}

		public int getTextOffset() {
			return 0;
		}

		public int getTextLength() {
			return myData.length;
		}
	}
}
