// Stand-in for the FBReader library (book): a bookmark highlighting style.
package org.geometerplus.fbreader.book;

public class HighlightingStyle {
	public final int Id;
	public final String Name;

	public HighlightingStyle(int id, String name) {
		Id = id;
		Name = name;
	}
}
