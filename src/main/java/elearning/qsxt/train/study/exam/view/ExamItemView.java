/*
 * Builds one row of an exam list from an ExamModel. The row's status text, icon and colours depend
 * on the exam type and on whether it was answered. They also depend on a per-quiz boolean read
 * from UserReqCache. The constructor inflates exam_item and then fills it. refresh swaps in a new
 * model and fills the same views again without inflating anything.
 */
package elearning.qsxt.train.study.exam.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.UserReqCache;
import elearning.qsxt.train.common.IntentParam;
import elearning.qsxt.train.study.exam.model.ExamModel;

/**
 * 列表中一项的view
 */
public class ExamItemView extends LinearLayout {

    private ImageView mExamIconImgv;
    private TextView mNameTv;
    private TextView mStatusTv;
    private Context mContext;
    private ExamModel mExam;
    //当前课程ID
    private String mCourseId;

    public ExamItemView(Context context, ExamModel exam,
                        String courseId) {
        super(context);
        mContext = context;
        mExam = exam;
        mCourseId = courseId;
        // initView has to run first, because initData writes into the TextViews and ImageView that
        // initView looks up.
        initView();
        initData();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.exam_item, this);
        mExamIconImgv = (ImageView) findViewById(R.id.img);
        mStatusTv = (TextView) findViewById(R.id.status);
        mNameTv = (TextView) findViewById(R.id.name);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mNameTv.setText(mExam.getName());
        // "继续做题" appears only when a local record exists and the exam is not answered. Every other
        // case shows the score, including an unanswered exam that has no local record.
        if (isHasLocalRecord() && !mExam.isAnswered()) {
            mStatusTv.setText("继续做题");
        } else {
            mStatusTv.setText("得分 " + mExam.getStudentScore());
        }

        // Type 1 uses the past-paper icons and colours. Any other type value uses the
        // simulation-exam set.
        if (1 == mExam.getType()) {
            // The open icon appears when either a local record exists or the exam is answered. The
            // simulation branch below tests the same pair inverted, so both branches agree on open
            // versus closed.
            mExamIconImgv.setImageResource((isHasLocalRecord() || mExam.isAnswered()) ? R.drawable.icon_past_exampaper_open
                    : R.drawable.icon_past_exampaper_close);
        } else {
            mExamIconImgv.setImageResource(!isHasLocalRecord() && !mExam.isAnswered() ?
                    R.drawable.icon_simulation_exam_close : R.drawable.icon_simulation_exam_open);
        }

        mStatusTv.setTextColor(
                1 == mExam.getType() ? getResources().getColor(R.color.past_exam_status_color) : getResources().getColor(R.color.mock_exam_status_color)
        );
        mNameTv.setTextColor(
                1 == mExam.getType() ? getResources().getColor(R.color.past_exam_name_color) : getResources().getColor(R.color.mock_exam_name_color)
        );
    }

    /**
     * 刷新item
     */
    public void refresh(ExamModel exam) {
        mExam = exam;
        // The views found in initView are reused. Only the texts, icon and colours are rewritten.
        initData();
    }

    /**
     * 是否有本地记录
     */
    private boolean isHasLocalRecord() {
        // The flag is looked up per quiz, under a key of examQuestionLocal() + "quizId_" + the
        // quiz id.
        return UserReqCache.getBoolean(
                IntentParam.QuestionParam.examQuestionLocal()
                        + "quizId_" + mExam.getQuizId(),
                "exam_local_flag");
    }
}
