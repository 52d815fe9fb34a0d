/*
 * Renders the result page after a quiz is submitted: score or accuracy with an animated progress
 * ring, the time spent, and optional objective and subjective score rows, plus buttons that are
 * forwarded to ActionListener. The caller sets state through chained setters and then calls
 * showIn. showIn attaches the view to a container and renders from that state, so setters called
 * after showIn do not refresh the page. clear takes the view off the container again.
 */
package elearning.qsxt.quiz.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.DateUtil;

import elearning.bean.response.SubmitResponse;
import com.obrario.libcommon.R;
import elearning.qsxt.common.titlebar.EmptyElementListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.utils.misc.ResourceUtils;

/**
 * 分数详情页面显示内容页面
 */
public class ScoreReportView extends RelativeLayout {
    TextView timeSpend;
    TextView mAnalysis;
    TextView mRetestTv;
    TextView mErrorAnalysis;
    View timeContainer;

    TextView mObScoreTv;
    TextView mSubScoreTv;
    ProgressBar mCircleProgressBar;
    TextView mScoreOrAccuracyTv;
    TextView mScoreOrAccuracyTxtTv;
    RelativeLayout mObjectiveLayout;
    RelativeLayout mSubjectiveLayout;

    /**
     * Receives the back, retest, wrong-question and analysis actions; the page itself only
     * displays results.
     */
    private final ActionListener actionListener;
    private final Context context;

    // 提交结果
    protected SubmitResponse response;

    /**
     * Set by showIn and used by clear; while it is null, clear does nothing.
     */
    protected ViewGroup container;
    // 是否显示总分
    private boolean showTotalScore;
    /**
     * Zero hides the time row; any other value is formatted by DateUtil.second2Time.
     */
    private int spendSeconds;
    // 是否有主观题
    private boolean hasSubjective;
    /**
     * A negative value hides both score rows. Value 1 hides the subjective row and value 2 hides
     * the objective row. The default 0, like any other non-negative value, allows both rows.
     */
    private int questionType;

    public interface ActionListener {
        void onRetest();
        void onBack();
        // 查看错题
        void onErrorAnalysis();
        // 查看解析
        void onAnalysis();
    }

    private boolean hasObjectiveQuestions() {
        return questionType >= 0 && questionType != 2;
    }

    private boolean hasSubjectiveQuestions() {
        return questionType >= 0 && questionType != 1;
    }

    public ScoreReportView(Context context, ActionListener listener) {
        super(context);

        actionListener = listener;
        this.context = context;
        initView();
    }
    //自定义标题栏
    private void initTitleBar() {
        // The title bar is looked up directly after the layout is inflated, so it must run after
        // the inflate call.
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setStyle(new TitleBarStyle("", 5, ""));
        titleBar.setElementPressedListener(new EmptyElementListener() {
            @Override
            public void onLeftClick() {
                actionListener.onBack();
            }
        });
    }

    //初始化View
    private void initView() {
        // 加载视图
        LayoutInflater.from(context).inflate(2131493495, this);
        initTitleBar();
        ButterKnife.bind(this);
    }

    private void setProgressAnimate(final ProgressBar progressBar) {
        // Animates from 0 up to the value already stored in the bar, so that value must be set
        // before this runs.
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, progressBar.getProgress());
        progressAnimator.setDuration(1000);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }

    public ScoreReportView setSpendSeconds(int spendSeconds) {
        this.spendSeconds = spendSeconds;
        return this;
    }

    /**
     * Routes clicks on the retest, wrong-question and analysis views by id, and ignores all of
     * them when no listener was given.
     */
    void onViewClick(View view) {
        if (actionListener == null) {
            return;
        }

        int id = view.getId();
        if (id == R.id.bt_retest) {
            actionListener.onRetest();
        } else if (id == R.id.error_analysis) {
            actionListener.onErrorAnalysis();
        } else if (id == R.id.analysis) {
            actionListener.onAnalysis();
        }
    }

    /**
     * 设置提交结果
     *
     * @param response 提交结果
     */
    public ScoreReportView setResponse(SubmitResponse response) {
        this.response = response;
        return this;
    }

    /**
     * 是否包含主观题
     *
     * @param hasSubjective 主观题
     */
    public ScoreReportView setHasSubjective(boolean hasSubjective) {
        this.hasSubjective = hasSubjective;
        return this;
    }

    public ScoreReportView setQuestionType(int questionType) {
        this.questionType = questionType;
        return this;
    }

    protected void updateProgress() {
        // The correct rate is cast to int, so 87.6 shows as 87; with no response, the ring shows
        // 0.
        mCircleProgressBar.setProgress(response == null ? 0 : (int) response.getCorrectRate());
        setProgressAnimate(mCircleProgressBar);
    }

    /**
     * 是否显示总分数。
     * @param showTotalScore 是否显示总分数
     */
    public ScoreReportView setShowTotalScore(boolean showTotalScore) {
        this.showTotalScore = showTotalScore;
        return this;
    }

    public ScoreReportView showIn(ViewGroup container, ViewGroup.LayoutParams params) {
        this.container = container;
        // Clears any click listener left on the container, then shows it and leaves this report as
        // its only child.
        container.setOnClickListener(null);
        container.setVisibility(VISIBLE);
        container.removeAllViews();
        container.addView(this, params);

        // 显示用户成绩
        updateProgress();

        // 答题时间
        if (spendSeconds == 0) {
            // A spend time of 0 means the time row is not shown.
            timeContainer.setVisibility(GONE);
        } else {
            timeContainer.setVisibility(VISIBLE);
            timeSpend.setText(DateUtil.second2Time(spendSeconds));
        }
        if (showTotalScore) {
            double totalScore = response.getTotalScore();
            mScoreOrAccuracyTxtTv.setText("得分");
            // A total of 85.0 becomes "85.0分", and formatScore enlarges only the final "分".
            mScoreOrAccuracyTv.setText(formatScore(totalScore + "分"));

            // 是否有客观题
            if (hasObjectiveQuestions()) {
                mObjectiveLayout.setVisibility(VISIBLE);
                // The objective row appears whenever the question type allows it, even if the
                // objective score is 0.
                mObScoreTv.setText(getContext().getString(2131756611, String.valueOf(response.getObjectiveScore())));
            } else {
                mObjectiveLayout.setVisibility(GONE);
            }

            // 是否包含有主观题
            if (hasSubjectiveQuestions() && hasSubjective) {
                // The subjective row needs both a question type that allows it and hasSubjective
                // set to true; its score is the total minus the objective score, so 90 and 60 give
                // 30.0.
                mSubjectiveLayout.setVisibility(VISIBLE);
                // 设置主观题的得分 主观题得分=总分-客观分数
                mSubScoreTv.setText(getContext().getString(2131756611, String.valueOf(response.getTotalScore() - response.getObjectiveScore())));
            } else {
                mSubjectiveLayout.setVisibility(GONE);
            }
        } else {
            // In accuracy mode, a rate of 87.5 shows as "87.5%" and both score rows are hidden.
            mScoreOrAccuracyTxtTv.setText(ResourceUtils.getString(2131755475));
            mScoreOrAccuracyTv.setText(formatScore(response.getCorrectRate() + "%"));
            mObjectiveLayout.setVisibility(GONE);
            mSubjectiveLayout.setVisibility(GONE);
        }

        return this;
    }

    /**
     * 设置分数最后一个字符的字号
     * @param scoreOrAccuracy 分数或者正确率
     * @return SpannableString
     */
    protected SpannableString formatScore(String scoreOrAccuracy) {
        SpannableString styledString = new SpannableString(scoreOrAccuracy);
        // The span covers only the last character, which is the unit "分" or "%", so the input
        // string must not be empty.
        styledString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(2131165555)),
                scoreOrAccuracy.length() - 1,
                scoreOrAccuracy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledString;
    }

    // 用于清理已经创建在container上的视图
    public void clear() {
        // Removes every child of the container, not just this view, and hides the container.
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(GONE);
        }
    }
}
