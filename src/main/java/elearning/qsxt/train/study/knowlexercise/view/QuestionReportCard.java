/*
 * Result screen shown after an exercise upload. It displays accuracy as text and as an animated
 * ring, mastery of the knowledge point as stars, the influence increment, how many more questions
 * are needed, and a one-row grid marking each question right, wrong or unanswered. Grid cells and
 * the analysis button move the activity to a question; the last button continues exercising.
 * initData must be called with the upload result after construction, because the constructor only
 * builds views and listeners.
 */
package elearning.qsxt.train.study.knowlexercise.view;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.train.study.knowlexercise.activity.KnowlQuesBaseActivity;
import elearning.qsxt.train.study.knowlexercise.model.UploadResult;

public class QuestionReportCard extends RelativeLayout {
    private GridView mCardGridView;
    private KnowlQuesBaseActivity activity;
    private BaseAdapter mAdapter;
    private TextView masterPercent;
    private TextView mInfluInCrement;
    private TextView mNeedMasterQuestionNumb;
    private TextView mCheckAnalysis;
    private TextView mKeepExercise;
    private ProgressBar mCircleProgressBar;
    private TextView accuracyTv;
    private RatingBar mRatingBar;

    public QuestionReportCard(KnowlQuesBaseActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
        initEvent();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.knowl_exercise_report_card, this);
        mCardGridView = (GridView) findViewById(R.id.card);
        masterPercent = (TextView) findViewById(R.id.mastered_percent);
        mCircleProgressBar = (ProgressBar) findViewById(R.id.circle_progress_bar);
        accuracyTv = (TextView) findViewById(R.id.mastered_percent);
        mRatingBar = (RatingBar) findViewById(R.id.ratingbar);
        mInfluInCrement = (TextView) findViewById(R.id.influence_crement);
        mNeedMasterQuestionNumb = (TextView) findViewById(R.id.need_question_numb);
        mCheckAnalysis = (TextView) findViewById(R.id.check_analysis);
        mKeepExercise = (TextView) findViewById(R.id.keep_exercise);
    }

    public void initData(UploadResult uploadResult, int mImportIndex) {
        // Accuracy comes from the activity, not from the upload result, and drives both the text
        // and the ring.
        accuracyTv.setText(activity.getAccuracy() + "%");
        // Uses the same star scale as the knowledge list: index stars over 0..10 progress.
        // Example: index 4 and 85% mastered give a step of 0.4 and progress round(8.5)=9, which
        // fills 9/10 of 4 stars, i.e. 3.6 stars.
        mRatingBar.setNumStars(mImportIndex);
        mRatingBar.setMax(10);
        mRatingBar.setStepSize(mImportIndex / 10f);
        mRatingBar.setProgress(Math.round(uploadResult.getCurKnowlMasteredPercent() / 10f));
        mInfluInCrement.setText(uploadResult.getInfluIncrement() + "");
        // Zero remaining questions shows the mastered message; otherwise the count fills the
        // format string.
        if (uploadResult.getNeedMasteredQuestionCount() == 0) {
            mNeedMasterQuestionNumb.setText(getResources().getString(R.string.has_master_tips));
        } else {
            mNeedMasterQuestionNumb.setText(String.format(getResources().getString(R.string.need_master_question_numb), (uploadResult.getNeedMasteredQuestionCount())));
        }
        // The button label depends on whether the activity has a next knowledge point to move to.
        mKeepExercise.setText(activity.isNextKnowlExercise() ? "下个知识点" : "继续练习");
        // Progress is set first so that setProgressAnimate can read the target value back from the
        // bar.
        mCircleProgressBar.setProgress(activity.getAccuracy());
        setProgressAnimate(mCircleProgressBar);
    }

    private void setProgressAnimate(ProgressBar pb) {
        // Animates the bar's progress property from 0 up to its current value over one second,
        // slowing toward the end.
        ObjectAnimator animation = ObjectAnimator.ofInt(pb, "progress", 0, pb.getProgress());
        animation.setDuration(1000);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    private void initEvent() {
        // One column per question keeps every cell in a single row.
        mCardGridView.setNumColumns(activity.getTotalSize());
        mCardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                activity.stepTo(position);
            }
        });

        mCheckAnalysis.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reviewing the analysis starts from the first question.
                activity.stepTo(0);
            }
        });
        mKeepExercise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.keepOnExercise();
            }
        });

        mAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return activity.getTotalSize();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.question_card_item, null);
                }
                ImageView mIcon = ViewHolder.get(convertView, R.id.optionview_icon);
                TextView mName = ViewHolder.get(convertView, R.id.optionview_nub);
                // Three states: null shows grey, true shows green and false shows the error icon.
                mIcon.setImageResource(activity.getQuestionState(position) == null ? R.drawable.queation_icon_gray : activity.getQuestionState(position) ? R.drawable.question_icon_green : R.drawable.question_icon_error);
                mName.setText(position + 1 + "");
                return convertView;
            }
        };
        mCardGridView.setAdapter(mAdapter);
    }
}
