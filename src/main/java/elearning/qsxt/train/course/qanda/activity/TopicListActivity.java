/*
 * Lists the Q&A topics of one class and course, taken from the intent extras and fetched in pages
 * of 10. The title bar's right button opens the posting screen for a result, and a result of
 * RESULT_OK reloads the first page. Messages 12310 and 12311 go to the base list's load-last and
 * load-more handling.
 */
package elearning.qsxt.train.course.qanda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import elearning.qsxt.common.App;
import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.train.course.qanda.basic.BasicTopicListActivity;

/**
 * 问答话题列表界面.
 * 
 */
public class TopicListActivity extends BasicTopicListActivity {
	private static final String TITLE = "课程问答";
	private String mClassId;
	private String mCourseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {
			@Override
			public void rightPressed() {
				Intent intent = new Intent(TopicListActivity.this,
						getPostClass());
				intent.putExtra("classId", mClassId);
				intent.putExtra("courseId", mCourseId);
				// Request code 12314 is matched in onActivityResult to tell this posting screen's
				// result apart.
				startActivityForResult(intent, 12314);
			}

			@Override
			public void leftPressed() {
				finish();
			}
		});
	}
	
	/**
	 * The posting screen class can be replaced by a subclass.
	 */
	protected Class<? extends PostActivity> getPostClass(){
		return PostActivity.class;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 12314
				&& resultCode == RESULT_OK) {
			// The list view's state is reset before the first page is requested again, so the new
			// topic appears.
			mListView.updateLastState();
			updateLast();
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case 12310:
			handleLoadLast(msg);
			break;
		case 12311:
			handleLoadMore(msg);
			break;
		}

	}

	@Override
	protected String getTitleName() {
		return TITLE;
	}
	
	@Override
	protected void updateTitle(){
		// The right element style depends on whether the forum is forbidden.
		style_2.rightElementStyle = isForumForbidden?5:20;
		titleBar.updateTitleBar(style_2);
	}

	@Override
	protected void getResourseList() {
		Bundle bundle = App.getUserBundle();
		bundle.putString("classId", mClassId);
		bundle.putString("courseId", mCourseId);
		bundle.putString("pageIndex", mCorrrentPageIndex + "");
		bundle.putString("pageSize", "10");
		// The class and course ids joined by an underscore go with the request bundle, e.g. "7"
		// and "12" give "7_12".
		mCourseLogic.getTopicList(bundle, mClassId + "_" + mCourseId);
	}

	@Override
	protected void getIntentExtra() {
		Intent intent = getIntent();
		mClassId = intent.getStringExtra("classId");
		mCourseId = intent.getStringExtra("courseId");
	}
}
