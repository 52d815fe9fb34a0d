package com.elnoren.document;

/**
 * The certificate of a protected book; its book key opens the book's content.
 */
public class bookCert {
	private String bookKey;

	public String getBookKey() {
		return bookKey;
	}

	public void setBookKey(String bookKey) {
		this.bookKey = bookKey;
	}
}
