/*
 * Lists the current user's own question-and-answer topics. It reuses the topic-list base screen
 * and requests pages from the course logic ten items at a time.
 */
package elearning.qsxt.train.mine.activity;

import android.os.Bundle;
import android.os.Message;

import elearning.qsxt.common.App;
import elearning.qsxt.train.course.qanda.basic.BasicTopicListActivity;

/**
 * 我的问答
 *
 */
public class MyTopicsActivity extends BasicTopicListActivity
{

	private static final String TITLE = "我的问答";

	@Override
	protected void handleStateMessage(Message msg)
	{
		super.handleStateMessage(msg);

		// After the parent's handling, codes 12308 and 12309 go to the base list's load-last and
		// load-more handlers. Other codes get only the parent's handling.
		switch (msg.what)
		{
			case 12308:
				handleLoadLast(msg);
				break;
			case 12309:
				handleLoadMore(msg);
				break;
		}
	}

	@Override
	protected void getResourseList()
	{
		Bundle bundle = App.getUserBundle();
		// The page index and size are sent as strings; for example, page 2 becomes "2" and the
		// size "10".
		bundle.putString("pageIndex", mCorrrentPageIndex + "");
		bundle.putString("pageSize", 10 + "");
		mCourseLogic.getMyTopicList(bundle);
	}

	/**
	 * No extras are read, because the list depends only on the user bundle.
	 */
	@Override
	protected void getIntentExtra()
	{

	}

	@Override
	protected String getTitleName()
	{
		return TITLE;
	}

}
