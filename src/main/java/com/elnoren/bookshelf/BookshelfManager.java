package com.elnoren.bookshelf;

import com.elnoren.download.DownloadListener2;

/**
 * The shelf's shared state: the listener the host app set for book downloads.
 */
public class BookshelfManager {
	private static final BookshelfManager INSTANCE = new BookshelfManager();

	private DownloadListener2 bookDownloadListener;

	public static BookshelfManager getInstance() {
		return INSTANCE;
	}

	public void setBookDownloadListener(DownloadListener2 listener) {
		bookDownloadListener = listener;
	}

	public DownloadListener2 getBookDownloadListener() {
		return bookDownloadListener;
	}
}
