/*
 * Shows exam scores after a submit. The caller sets the response, the total score and the
 * subjective flag through chained setters, then calls showIn, which puts this view into a parent
 * and fills the texts. The setters only store values, so they must be called before showIn for the
 * texts to reflect them. The title bar's left element calls the back listener given to the
 * constructor.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import elearning.bean.response.SubmitResponse;
import elearning.disposable.R;
import elearning.qsxt.common.titlebar.EmptyElementListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;

/**
 * 类描述:
 * 考试提交成功后显示考试得分的界面
 **/
public class ExamScoreReportView extends RelativeLayout {

	TextView mScoreLabel;
	TextView mScoreTv;
	/**
	 * 考试总分
	 */
	TextView mTotalScoreTv;
	LinearLayout subjectQuestionTips;

	private final OnBackListener listener;
	private final Context context;
	private SubmitResponse submitResponse;
	private double score;
	private boolean subjective;

	public interface OnBackListener {
		void onBack();
	}

	public ExamScoreReportView(Context context, OnBackListener listener) {
		super(context);
		this.listener = listener;
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(context)
				.inflate(R.layout.view_report_score, this);
		ButterKnife.bind(this);
		initTitleBar();
	}

	private void initTitleBar() {
		TitleBar mBar = (TitleBar) findViewById(R.id.examBar);
		mBar.setStyle(new TitleBarStyle("", 5, ""));
		mBar.setElementPressedListener(new EmptyElementListener() {
			@Override
			public void onLeftClick() {
				listener.onBack();
			}
		});
	}

	public ExamScoreReportView setSubmitResponse(SubmitResponse submitResponse) {
		this.submitResponse = submitResponse;
		return this;
	}

	public ExamScoreReportView setSubjective(boolean subjective) {
		this.subjective = subjective;
		return this;
	}

	public ExamScoreReportView setScore(double score) {
		this.score = score;
		return this;
	}

	public ExamScoreReportView showIn(ViewGroup parent, LayoutParams params) {
		// The parent's click listener and all its other children are removed, so this report is
		// the only thing shown in it.
		parent.setOnClickListener(null);
		parent.setVisibility(VISIBLE);
		parent.removeAllViews();
		parent.addView(this, params);
		// Uses the value given to setScore; with none set, the text is built from "0.0".
		mTotalScoreTv.setText(getContext().getString(R.string.score_of_total_score, String.valueOf(score)));
		// When subjective questions exist, the label marks the score as objective-only and the
		// tips block is shown.
		mScoreLabel.setText(subjective ? "得分(客观题)" : "得分");
		subjectQuestionTips.setVisibility(subjective ? VISIBLE : GONE);
		// Without a response the text is a fixed "0分"; otherwise the response's objective score,
		// such as 85.5, goes through the same string resource as the total.
		mScoreTv.setText(submitResponse == null ? "0分" : getContext().getString(R.string.score_of_total_score,
				String.valueOf(submitResponse.getObjectiveScore())));
		return this;
	}
}
