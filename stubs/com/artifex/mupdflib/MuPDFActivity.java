// Stand-in for the MuPDF viewer screen: opens the PDF named by the intent data, shows its name and page count
// (no native renderer here) and reports the reading to the StudyRecordListener.
package com.artifex.mupdflib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFCore;

public class MuPDFActivity extends Activity {
	private static volatile StudyRecordListener ourListener;
	private int myPageCount;
	private int myPage = 1;

	public static void setStudyRecordListener(StudyRecordListener listener) {
		ourListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		setContentView(text);
		final Uri uri = getIntent().getData();
		String name = getIntent().getStringExtra("docname");
		if (uri != null && "file".equals(uri.getScheme())) {
			try {
				myPageCount = new MuPDFCore(uri.getPath()).countPages();
			} catch (Exception e) {
				myPageCount = 0;
			}
		}
		if (name == null && uri != null) {
			name = uri.getLastPathSegment();
		}
		text.setText(myPageCount > 0 ? name + "\n共 " + myPageCount + " 页" : name + "\n无法打开文档");
		final StudyRecordListener listener = ourListener;
		if (listener != null) {
			listener.getThirdActivity(this);
		}
	}

	/**
	 * The shown code never changes myPage from its start of 1, because this stub displays no pages
	 * to turn, unlike the MuPDF viewer; with 8 pages the progress reported is always 1 * 100 / 8 =
	 * 12.
	 */
	private int progress() {
		return myPageCount == 0 ? 0 : myPage * 100 / myPageCount;
	}

	@Override
	protected void onStart() {
		super.onStart();
		final StudyRecordListener listener = ourListener;
		if (listener != null) {
			listener.syncWhileOnStart();
		}
	}

	@Override
	protected void onStop() {
		final StudyRecordListener listener = ourListener;
		if (listener != null) {
			listener.getBookReadProgress(progress());
			listener.syncWhileOnStop(isFinishing());
		}
		super.onStop();
	}

	@Override
	public void finish() {
		final StudyRecordListener listener = ourListener;
		if (listener != null) {
			listener.getBookReadProgress(progress());
			listener.syncWhileOnFinish();
		}
		super.finish();
	}
}
