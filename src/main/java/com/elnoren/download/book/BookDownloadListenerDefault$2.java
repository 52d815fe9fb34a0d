/*
 * Dialog click handler tied to one book id. Any click calls
 * BookDownloadListenerDefault.access$4200 with that id and the value 2, whatever the button index;
 * BookDownloadListenerDefault$1 passes 1 instead.
 */
package com.elnoren.download.book;

import android.content.DialogInterface;

// Referenced classes of package com.elnoren.download.book:
//			BookDownloadListenerDefault

class BookDownloadListenerDefault$2 implements DialogInterface.OnClickListener {
	final BookDownloadListenerDefault this$0;
	/**
	 * Captured when the handler is built, so the click acts on that book.
	 */
	private final String val$id;

	BookDownloadListenerDefault$2(BookDownloadListenerDefault bookdownloadlistenerdefault, String s) {
		this$0 = bookdownloadlistenerdefault;
		val$id = s;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		BookDownloadListenerDefault.access$4200(this$0, val$id, 2);
	}
}
