package com.elnoren.document;

import java.io.Serializable;

/**
 * A book on the shelf. bookPath is its file when set; otherwise the file follows from ssid and
 * bookType (0 pdz, 1 epub, 2 pdf, 3 pdg) under the home folder. coverData holds cover image bytes
 * read from the book file, if any.
 */
public class Book implements Serializable {
	public String ssid;
	public String title;
	public String bookPath;
	public int bookType;
	public byte[] coverData;

	public String getSsid() {
		return ssid;
	}
}
