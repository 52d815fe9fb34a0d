// Stand-in for the FBReader library (library screen): shows the title of the book it was opened with.
package org.geometerplus.android.fbreader.library;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.fbreader.book.Book;

public class LibraryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final TextView text = new TextView(this);
		final Book book = FBReaderIntents.getBookExtra(getIntent());
		text.setText(book != null ? book.getTitle() : "");
		setContentView(text);
	}
}
