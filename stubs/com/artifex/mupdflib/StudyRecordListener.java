// Stand-in for the MuPDF viewer library: what the PDF screen tells its host about reading (progress, start, stop, finish).
package com.artifex.mupdflib;

import android.app.Activity;

public interface StudyRecordListener {
	void getBookReadProgress(int progress);

	void syncWhileOnStart();

	void syncWhileOnStop(boolean isActivityFinish);

	void syncWhileOnFinish();

	void getThirdActivity(Activity pdfActivity);
}
