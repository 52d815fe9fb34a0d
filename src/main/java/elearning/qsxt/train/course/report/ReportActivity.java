/*
 * Declares an activity on BasicActivity that overrides the layout, title, creation and logic-setup
 * hooks without adding behaviour of its own.
 */
package elearning.qsxt.train.course.report;

import android.os.Bundle;

import elearning.qsxt.common.framwork.activity.extend.BasicActivity;

public class ReportActivity extends BasicActivity {

	@Override
	protected int getContentViewResId() {
		return 0;
	}

	@Override
	protected String getTitleName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLogics() {
		
	}

}
