/*
 * Shows the exam result screen in one of two modes. showKnowlView serves the post-upload result:
 * it shows the influence-score increment and, when one is given, a recommended knowledge point,
 * and it hides the question count and retest button. showRetestView shows the answered count
 * against the total and a retest button, and it hides the influence and recommendation parts. Both
 * modes set the score and animate the circular progress bar to the activity's accuracy. Both also
 * store the time spent, which the two analysis buttons later pass to the activity.
 */
package elearning.qsxt.train.study.exam.view;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.DateUtil;
import elearning.qsxt.train.study.exam.ExamContentActivity;
import elearning.qsxt.train.study.exam.model.UploadAnswerResult;

/**
 * 考试报告View
 */
public class ExamReportView extends RelativeLayout {
    private ExamContentActivity activity;

    private ImageView backIcon;
    private TextView mErrorAnalysis;
    private TextView mAnalysis;
    private TextView mRetestTv;
    private TextView mScoreTv;
    private ProgressBar mCircleProgressBar;
    private TextView recommendKnowledge;

    private TextView timeSpend;
    private TextView mInfluInCrement;
    private RelativeLayout influenceContainer;

    private TextView mQuestionAccount;
    private RelativeLayout questionContainer;
    private LinearLayout recommentKnowlContainer;

    /**
     * Stays 0 until a show method sets it. The click handlers read it when tapped, so they pass
     * the value from the most recent show call.
     */
    private long spendTime;


    public ExamReportView(ExamContentActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
        initEvent();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.exam_report_view, this);
        backIcon = (ImageView) findViewById(R.id.back_icon);
        mScoreTv = (TextView) findViewById(R.id.score);
        mCircleProgressBar = (ProgressBar) findViewById(R.id.circle_progress_bar);

        timeSpend = (TextView) findViewById(R.id.time_spend);
        influenceContainer = (RelativeLayout) findViewById(R.id.influence_container);
        mInfluInCrement = (TextView) findViewById(R.id.influence_crement);

        questionContainer = (RelativeLayout) findViewById(R.id.question_account_container);
        mQuestionAccount = (TextView) findViewById(R.id.question_account);

        recommentKnowlContainer = (LinearLayout) findViewById(R.id.recomment_knowl_container);
        recommendKnowledge = (TextView) findViewById(R.id.recomment_knowl);

        mRetestTv = (TextView) findViewById(R.id.retest);
        mErrorAnalysis = (TextView) findViewById(R.id.error_analysis);
        mAnalysis = (TextView) findViewById(R.id.all_analysis);
    }

    public void showKnowlView(UploadAnswerResult result) {
        initProgressBar();
        // The score comes from the activity's answered-or-score array, not from result, so it is
        // set even when result is null.
        mScoreTv.setText(activity.getAnsweredOrScore()[0] + "分");
        String name = result != null ? result.getKnowledgeName() : null;
        if (result != null) {
            // With a null result, spendTime, the time text and the increment keep their earlier
            // values.
            spendTime = result.getTimeSpend();
            timeSpend.setText(DateUtil.longToTimeSpanInSec(result.getTimeSpend()));
            mInfluInCrement.setText(result.getInfluenceScoreIncrement() + "");
        }
        influenceContainer.setVisibility(VISIBLE);
        questionContainer.setVisibility(GONE);
        // The container is only ever made visible here. For an empty or null name, the container
        // keeps whatever visibility it had from the layout or from an earlier showRetestView.
        if (!TextUtils.isEmpty(name)) {
            recommendKnowledge.setText(name);
            recommentKnowlContainer.setVisibility(VISIBLE);
        }
        mRetestTv.setVisibility(GONE);

    }

    public void showRetestView(long time, double[] answerOrScore) {
        spendTime = time;
        initProgressBar();
        // Index 0 holds the score and index 1 the answered count. For example, {85.0, 18.0} with a
        // total of 20 shows "85.0分" and "18/20".
        mScoreTv.setText(answerOrScore[0] + "分");

        timeSpend.setText(DateUtil.longToTimeSpanInSec(time));

        // The int cast drops any fraction, so 18.0 prints as "18" and not "18.0".
        mQuestionAccount.setText((int) answerOrScore[1] + "/" + activity.getTotalSize());

        influenceContainer.setVisibility(GONE);
        questionContainer.setVisibility(VISIBLE);
        recommentKnowlContainer.setVisibility(GONE);

        mRetestTv.setVisibility(VISIBLE);
    }

    /**
     * The progress value is set before the animator starts, because setProgressAnimate reads it
     * back as its end value. For example, an accuracy of 80 animates from 0 to 80.
     */
    private void initProgressBar() {
        mCircleProgressBar.setProgress(activity.getAccuracy());
        setProgressAnimate(mCircleProgressBar);
    }

    private void setProgressAnimate(ProgressBar pb) {
        // The animator calls setProgress through the "progress" property over 1000 ms. The
        // decelerating interpolator makes the bar slow down as it nears the target.
        ObjectAnimator animation = ObjectAnimator.ofInt(pb, "progress", 0, pb.getProgress());
        animation.setDuration(1000);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    private void initEvent() {
        mErrorAnalysis.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.checkWrongAnalysis(spendTime);
            }
        });
        mAnalysis.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.checkAllAnalysis(spendTime);
            }
        });
        recommendKnowledge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exercise screen is opened first, and then this activity closes so that back
                // navigation does not return to the report.
                activity.turnToExerciseActivity();
                activity.finish();
            }
        });
        mRetestTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.retestExam();
            }
        });
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
