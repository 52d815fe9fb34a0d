/*
 * Lets the user pick one quiz from a campaign and start it. The CampaignDetail in the intent
 * supplies the quizzes, and each becomes a tappable chip in mTestContainer, or an empty-state
 * message is shown when there are none. Tapping a chip highlights it, restores the previous chip's
 * look and records it as selectedQuiz. The start image, wired by the view binding, then checks for
 * a selection, the network and login before opening TestDetailActivity with the quiz id, title and
 * catalog id.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.CampaignDetail;
import elearning.bean.response.CourseQuizResponse;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.quiz.activity.other.TestDetailActivity;
import elearning.qsxt.utils.view.TagLayout;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.List;

public class QSDXTestSelectActivity extends BasicActivity {

	ImageView startTestImg;
	TagLayout mTestContainer;
	RelativeLayout mContainer;

	/**
	 * Made visible by initData only when there is at least one quiz.
	 */
	LinearLayout mPageContainer;

	private List<CourseQuizResponse> quizList;
	/**
	 * The chip last tapped; it is null until the first tap, and turnToQuizContentActivity treats
	 * null as no choice made.
	 */
	private CourseQuizResponse selectedQuiz;
	private ErrorMsgComponent errorMsgComponent;

	@Override
	protected int getStatusBarColorRes() {
		return org.geometerplus.zlibrary.ui.android.R.color.transparent;
	}

	@Override
	protected String getTitleBarTitle() {
		return null;
	}

	@Override
	protected int getContentViewResId() {
		return 2131493470;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar.setTitleBarLineGrayVisiable(false);
		// Must be created before initData, which reports an empty list through it.
		errorMsgComponent = new ErrorMsgComponent(this, mContainer);


		initData();
	}

	private void initData() {
		CampaignDetail campaignDetail = (CampaignDetail) getIntent().getSerializableExtra("campaignDetail");
		if (campaignDetail != null) {
			// quizList stays null when no CampaignDetail was passed.
			quizList =  campaignDetail.getQuizs();
		}

		boolean isEmpty = ListUtil.isEmpty(quizList);
		if (!isEmpty) {
			addQuizViews();
			mPageContainer.setVisibility(View.VISIBLE);
		} else {
			errorMsgComponent.onNoData(getString(2131756583));
		}
	}

	private void addQuizViews() {
		for (CourseQuizResponse quiz : quizList) {
			mTestContainer.addView(createQuizView(quiz));
		}
	}

	private View createQuizView(final CourseQuizResponse quiz) {
		// Inflated with no parent, so the XML layout params are not applied and explicit ones are
		// set below.
		View itemView = LayoutInflater.from(this).inflate(2131493469, null);
		final TextView titleView = (TextView) itemView.findViewById(2131298385);
		titleView.setText(quiz.getTitle());

		// The quiz id is stored as the tag so that resetSelectedQuizView() can find the
		// previously selected chip by id.
		itemView.setTag(quiz.getId());
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the chip that is already selected does nothing, so it keeps its
				// highlighted look.
				if (selectedQuiz != null && selectedQuiz.getId().equals(quiz.getId())) {
					return;
				}

				titleView.setTextColor(getResources().getColor(2131099839));
				titleView.setBackground(getResources().getDrawable(2131231106));

				// Order matters: the reset must run while selectedQuiz still holds the old quiz,
				// because it finds the old chip by that id.
				resetSelectedQuizView();

				selectedQuiz = quiz;
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		itemView.setLayoutParams(params);

		return itemView;
	}

	//reset status
	private void resetSelectedQuizView() {
		if (selectedQuiz == null) {
			return;
		}

		for (int i = 0; i < mTestContainer.getChildCount(); i++) {
			View itemView = mTestContainer.getChildAt(i);

			// Tags hold the quiz ids set in createQuizView; the first chip whose tag matches the
			// old id gets the default look back, and the loop then stops.
			if (!itemView.getTag().equals(selectedQuiz.getId())) {
				continue;
			}

			TextView item_welcome_ques = (TextView) itemView.findViewById(2131298385);
			if (item_welcome_ques != null) {
				item_welcome_ques.setTextColor(getResources().getColor(R.color.theme_green));
				item_welcome_ques.setBackground(getResources().getDrawable(2131231950));
			}

			break;
		}
	}

	public void turnToQuizContentActivity() {
		if (selectedQuiz == null) {
			showToast("请选择专业");
			return;
		}

		if (isNetworkError()) {
			showToast(getResources().getString(2131756582));
			return;
		}

		// Anonymous users are sent to login instead, and selectedQuiz keeps the chosen quiz.
		if (UserManager.getInstance().isAnonymous()) {
			openLogin();
		} else {
			Intent intent = new Intent(this, TestDetailActivity.class);
			intent.putExtra("answer_category", 67);
			intent.putExtra("quizId", selectedQuiz.getId());
			intent.putExtra("paper_name", selectedQuiz.getTitle());
			intent.putExtra("catalogId", getIntent().getStringExtra("catalogId"));
			startActivity(intent);
		}
	}

	private void openLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}
}
