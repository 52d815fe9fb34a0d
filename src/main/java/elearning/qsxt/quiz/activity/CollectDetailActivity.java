/*
 * Browses collected questions from the QuestionIndex cache, keyed by a type and a collection key,
 * instead of loading them from the server. The header has the collect button, and the title bar
 * has only a close action. Moving past the last question shows a ContinueView in the result
 * container. Choosing another key there reloads this page with that key's questions; otherwise the
 * page finishes.
 */
package elearning.qsxt.quiz.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarListener;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.course.train.exam.group.QuestionIndex;
import elearning.qsxt.course.train.view.ContinueView;

import java.util.List;

/**
 * 收藏题目的浏览页
 */
public class CollectDetailActivity extends BaseQuizDetailActivity {
	private String collectionKeyName;
	private int curType;

	private ContinueView continueView;

	@Override
	public void loadQuizData() {
		//初始化collect的题
		quizId = getIntent().getStringExtra("quizId");
		curType = getIntent().getIntExtra("curType", 0);

		collectionKeyName = TextUtils.isEmpty(collectionKeyName) ? getIntent().getStringExtra("collection_key_name") : collectionKeyName;
		//从收藏题目缓存中取题目交给presenter
		presenter.setQuestions((List) QuestionIndex.getInstance().getMap(curType).get(collectionKeyName));

		quizDetailAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(0);
		pageChangeListener.onPageSelected(0);

		TextView textView = (TextView) headerView.findViewById(R.id.question_total);
		textView.setText(getString(R.string.question_total_title, presenter.countQuestions()));
	}

	@Override
	protected View createHeaderView() {
		// headerView is assigned before bindCollectButton runs, because that method looks up the
		// collect view in it.
		headerView = LayoutInflater.from(this).inflate(R.layout.quiz_detail_header, null);
		bindCollectButton();

		return headerView;
	}

	@Override
	protected void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		// Style 4 with only a left-click handler, so the answer card cannot be opened from this
		// title bar.
		titleBarModel = new TitleBarStyle(getTitleText(), 4, "");
		titleBar.setStyle(titleBarModel);
		titleBar.setElementPressedListener(new TitleBarListener() {
			@Override
			public void onLeftClicked() {
				closePage();
			}
		});
	}

	@Override
	protected void showEndOfQuiz() {
		// The ContinueView is built once and re-added on each call, after the container is
		// cleared. Picking a key hides the container, switches the key and reloads through
		// loadQuizData.
		if (continueView == null) {
			continueView = new ContinueView(this, new ContinueView.ContinueListener() {
				@Override
				public void onKeySelected(String keyName) {
					resultContainer.setVisibility(View.GONE);
					collectionKeyName = keyName;
					continueView.refresh();
					loadQuizData();
				}

				@Override
				public void onFinish() {
					finish();
				}

			}, collectionKeyName, curType);

			continueView.refresh();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			continueView.setLayoutParams(params);
		}
		resultContainer.removeAllViews();
		resultContainer.setVisibility(View.VISIBLE);
		resultContainer.addView(continueView);
	}

	@Override
	protected void closePage() {
		finish();
	}

	@Override
	protected String getTitleText() {
		return getIntent().getStringExtra("title");
	}

}
