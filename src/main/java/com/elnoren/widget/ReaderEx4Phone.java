package com.elnoren.widget;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.bookshelf.util.BookFileHelper;
import com.elnoren.document.Book;

import java.io.File;

/**
 * The reader screen of the SS book formats. It takes the book from the "bookInfo" extra or the
 * intent's file URI. The page renderer of those formats is not part of this app, so the screen
 * shows the book's name and whether its file is there.
 */
public class ReaderEx4Phone extends Activity {

	protected TextView titleView;
	protected TextView messageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(this);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		messageView = new TextView(this);
		messageView.setGravity(Gravity.CENTER);
		root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		File file = getBookFile();
		titleView.setText(file != null ? file.getName() : "");
		messageView.setText(file != null && file.isFile() ? "暂不支持阅读此格式" : "文件不存在");
	}

	/**
	 * Null when the intent names no book.
	 */
	protected File getBookFile() {
		Book book = (Book) getIntent().getSerializableExtra("bookInfo");
		if (book != null) {
			return BookFileHelper.getBookFile(book);
		}
		Uri uri = getIntent().getData();
		return uri != null && uri.getPath() != null ? new File(uri.getPath()) : null;
	}
}
