/*
 * Callback contract for syncing reading progress and study records when an activity starts, stops
 * and finishes.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;

public interface StudyRecordSyncListener
{
	public void getBookReadProgress(final int progress);
	public void syncWhileOnStart();
	public void syncWhileOnStop(boolean isActivityStop);
	public void syncWhileOnFinish();
	public void getThirdActivity(Activity thirdBookActivity);
}
