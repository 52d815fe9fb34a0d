// Stand-in for the FBReader library (book): a book file with its title (the file name without its extension).
package org.geometerplus.fbreader.book;

import java.io.File;
import java.io.Serializable;

public class Book implements Serializable {
	private final String myPath;
	private String myTitle;

	public Book(String path) {
		myPath = path;
		final String name = new File(path).getName();
		final int dot = name.lastIndexOf('.');
		myTitle = dot > 0 ? name.substring(0, dot) : name;
	}

	public String getPath() {
		return myPath;
	}

	public String getTitle() {
		return myTitle;
	}

	public void setTitle(String title) {
		myTitle = title;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Book && myPath.equals(((Book) o).myPath);
	}

	@Override
	public int hashCode() {
		return myPath.hashCode();
	}
}
