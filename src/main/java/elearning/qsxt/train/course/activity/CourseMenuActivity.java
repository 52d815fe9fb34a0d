/*
 * Shows a course's section menu and opens the matching screen for each tapped entry, passing along
 * the classId and courseId it received. onCreate finds the views, reads the ids and only then
 * attaches click handlers, so every launch carries the ids. Exam screens get a "type" code and
 * collection screens a "collectType" code. The question-and-answer entry is hidden unless
 * App.isDegree() is true.
 */
package elearning.qsxt.train.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.dialog.ProgressDialog;
import elearning.qsxt.train.course.exam.ExamListActivity;
import elearning.qsxt.train.course.exercise.ErrorCollectListActivity;
import elearning.qsxt.train.course.exercise.ExerciseListActivity;
import elearning.qsxt.train.course.materail.activity.MaterialActivity;
import elearning.qsxt.train.course.qanda.activity.TopicListActivity;
import elearning.qsxt.train.course.video.activity.VideoActivity;

public class CourseMenuActivity extends BasicActivity implements View.OnClickListener {
    private TextView mVediotTv;
    private TextView mMetarialTv;
    private TextView mErrorTv;
    private TextView mCollecteTv;
    private TextView mAnswerQuestionTv;
    private TextView mExerciseTv;
    private TextView mPastExamPaperTv;
    private TextView mTeacherExamTv;
    private String mClassId;
    private String mCourseId;
    private TextView mTestTv;
    private String title;
    private ProgressDialog mProgressDialog;

    /**
     * Any message dismisses the progress dialog with the success text, if it is showing.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismissWithSuccess("更新成功...");
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mVediotTv = findTextView(R.id.vedio);
        mMetarialTv = findTextView(R.id.metarial);
        mAnswerQuestionTv = findTextView(R.id.answer_question);
        mTestTv = findTextView(R.id.test);
        mErrorTv = findTextView(R.id.error_question);
        mExerciseTv = findTextView(R.id.exercise);
        mCollecteTv = findTextView(R.id.collecte_question);
        mPastExamPaperTv = findTextView(R.id.history_question);
        mTeacherExamTv = findTextView(R.id.teacher_question);
        // Hidden outside degree mode, although initEvent still attaches its click handler.
        if (!App.isDegree()) {
            mAnswerQuestionTv.setVisibility(View.GONE);
        }

    }

    private void initEvent() {
        mVediotTv.setOnClickListener(this);
        mMetarialTv.setOnClickListener(this);
        mTestTv.setOnClickListener(this);
        mErrorTv.setOnClickListener(this);
        mAnswerQuestionTv.setOnClickListener(this);
        mExerciseTv.setOnClickListener(this);
        mCollecteTv.setOnClickListener(this);
        mPastExamPaperTv.setOnClickListener(this);
        mTeacherExamTv.setOnClickListener(this);

    }

    private TextView findTextView(int id) {
        return (TextView) findViewById(id);
    }

    @Override
    protected void initLogics() {

    }

    protected void initData() {
        mClassId = getIntent().getStringExtra("classId");
        mCourseId = getIntent().getStringExtra("courseId");
    }

    /**
     * Launch with ids only; it is used for the question-and-answer entry, so that screen receives
     * no "Title" extra.
     */
    private void turnToActivity(Class<? extends BasicActivity> cls) {
        Intent intent = new Intent(CourseMenuActivity.this, cls);
        intent.putExtra("classId", mClassId);
        intent.putExtra("courseId", mCourseId);
        startActivity(intent);
    }

    private void turnToActivity(Class<? extends BasicActivity> cls, String title) {
        Intent intent = new Intent(CourseMenuActivity.this, cls);
        intent.putExtra("classId", mClassId);
        intent.putExtra("courseId", mCourseId);
        intent.putExtra("Title", title);
        startActivity(intent);
    }

    /**
     * Used for collection lists; "collectType" is a separate key from the exam "type" that
     * turnToExamActivity sets.
     */
    private void turnToActivity(Class<? extends BasicActivity> cls, String title, int type) {
        Intent intent = new Intent(CourseMenuActivity.this, cls);
        intent.putExtra("classId", mClassId);
        intent.putExtra("courseId", mCourseId);
        intent.putExtra("Title", title);
        intent.putExtra("collectType", type);
        startActivity(intent);
    }

    // Type 0: 模拟考 1: 历年真题 2: 老师押题
    private void turnToExamActivity(Class<? extends BasicActivity> cls, String title, int type) {
        Intent intent = new Intent(CourseMenuActivity.this, cls);
        intent.putExtra("classId", mClassId);
        intent.putExtra("courseId", mCourseId);
        intent.putExtra("Title", title);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, and each entry maps to one target screen and one title.
        if (mVediotTv == v) {
            turnToActivity(VideoActivity.class, "课件");
        } else if (mMetarialTv == v) {
            turnToActivity(MaterialActivity.class, "全部资料");
        } else if (mExerciseTv == v) {
            turnToActivity(ExerciseListActivity.class, "章节练习");
        } else if (mTestTv == v) {
            // The three exam entries share ExamListActivity and differ only in title and the type
            // code 0, 1 or 2, which that screen sends with its list request.
            turnToExamActivity(ExamListActivity.class, "模拟考", 0);
        } else if (mPastExamPaperTv == v) {
            turnToExamActivity(ExamListActivity.class, "历年真题", 1);
        } else if (mTeacherExamTv == v) {
            turnToExamActivity(ExamListActivity.class, "老师押题", 2);
        } else if (mErrorTv == v) {
            // ErrorCollectListActivity gets collectType 0 with the title 错题集 and 1 with the title
            // 我的收藏.
            turnToActivity(ErrorCollectListActivity.class, "错题集", 0);
        } else if (mCollecteTv == v) {
            turnToActivity(ErrorCollectListActivity.class, "我的收藏", 1);
        }

        // Checked outside the chain above, but no other view can equal it, so a tap still launches
        // at most one screen.
        if (mAnswerQuestionTv == v) {
            turnToActivity(TopicListActivity.class);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the progress dialog shows, back dismisses it and returns false instead of leaving;
        // other keys go to the base class.
        boolean isDone = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                isDone = false;
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismissWithSuccess("更新成功...");
                } else {
                    isDone = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                isDone = super.onKeyDown(keyCode, event);
        }
        return isDone;
    }

    @Override
    public void onBackPressed() {
        // Same rule as onKeyDown: a showing progress dialog absorbs the back press.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismissWithSuccess("更新成功...");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_course_menu;
    }

    @Override
    protected String getTitleName() {
        // The title is read from the intent on the first call and reused after that.
        if (title == null) {
            title = getIntent().getStringExtra("Title");
        }
        return title;
    }

}
