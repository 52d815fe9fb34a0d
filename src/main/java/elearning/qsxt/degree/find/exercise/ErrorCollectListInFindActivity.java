/*
 * Requests the wrong-answer or favourites list from the local database, passing collectType in a
 * Bundle, and opens items in ErrorCollectContentInFindActivity.
 */
package elearning.qsxt.degree.find.exercise;

import android.os.Bundle;
import android.os.Message;

import elearning.qsxt.train.course.exercise.ErrorCollectListActivity;

public class ErrorCollectListInFindActivity extends ErrorCollectListActivity {
   @Override 
	protected void getResourseList() {
		Bundle bundle = new Bundle();
		bundle.putInt("collectType", collectType);
		mCourseLogic.getErrorCollectionListByDB(bundle);
   }	
   @Override 
protected void handleStateMessage(Message msg) {
		if (mLoadingDlg != null) {
			mLoadingDlg.dismiss();
		}
		switch (msg.what) {
			case 28677:
				// The message's own payload is replaced with getCurCollection() before
				// handleLoadLast receives it.
				msg.obj = getCurCollection();
				handleLoadLast(msg);
				break;
		}
	}
 
	@Override
	protected Class<?> getContentActivity() {
		return ErrorCollectContentInFindActivity.class;
	}

}
