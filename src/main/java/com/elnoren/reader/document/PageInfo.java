package com.elnoren.reader.document;

/**
 * A page of a book: its number from 1, and its type (6 is a content page).
 */
public class PageInfo {
	public int pageNo;
	public int pageType;
}
