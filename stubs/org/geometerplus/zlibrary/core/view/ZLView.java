// Stand-in for the FBReader library (ZLibrary view): a view of the open book, with the page map the reader screens read.
package org.geometerplus.zlibrary.core.view;

import java.util.HashMap;

public abstract class ZLView {
	/** Paragraph index to its progress map; key -1 holds the page number that paragraph starts on. */
	private static final HashMap<Integer, HashMap<Integer, Integer>> PAGE_MAP = new HashMap<Integer, HashMap<Integer, Integer>>();
	public int totalPageNumber;

	public static synchronized HashMap get(int paragraphIndex) {
		return PAGE_MAP.get(paragraphIndex);
	}

	protected static synchronized void put(int paragraphIndex, int pageNumber) {
		HashMap<Integer, Integer> map = PAGE_MAP.get(paragraphIndex);
		if (map == null) {
			map = new HashMap<Integer, Integer>();
			PAGE_MAP.put(paragraphIndex, map);
		}
		map.put(-1, pageNumber);
	}

	public static synchronized void clearCache(String bookTitle) {
		PAGE_MAP.clear();
	}
}
