/*
 * Pages through the exams of one class and course for a given exam type, shows each with its total
 * and earned score, and opens ExamContentActivity for the tapped one. Requests go through
 * ICourseLogic with a tag built from class, course and type. Replies arrive as messages that
 * either append a page or replace the list. The list reloads on every resume, and the behavior
 * started in onCreate is ended in finish.
 */
package elearning.qsxt.train.course.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.common.collection.manager.BehaviorManager;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.course.exam.model.ExamModel;
import elearning.qsxt.train.course.logic.ICourseLogic;
import com.obrario.libcommon.utils.ViewHolder;

import java.util.HashMap;

public class ExamListActivity extends BasicPageListActivity<ExamModel> {
    private String mClassId;
    private String mCourseId;
    private ICourseLogic mCourseLogic;
    private String title = null;
    private int examType;
    /**
     * Row views cached by quiz id; a cached row keeps the text it was built with until a replacing
     * load clears the cache.
     */
    private HashMap<String, View> viewMap = new HashMap<String, View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with endBehavior in finish, which every exit runs.
        BehaviorManager.getInstance().startBehavior("scheduleExercisePager");
    }

    @Override
    protected void getResourseList() {
        Bundle bundle = App.getUserBundle();
        bundle.putString("schoolId", App.getUser().getSchoolId());
        bundle.putString("studentId", App.getUser().getStudentId());
        bundle.putString("classId", mClassId);
        bundle.putString("courseId", mCourseId);
        // examType is filled in getTitleName and is -1 when the intent has no "type" extra.
        bundle.putString("type", "" + examType);
        bundle.putString("pageIndex", "" + mCorrrentPageIndex);
        bundle.putString("pageSize", "10");
        mCourseLogic.getExamList(bundle, getTag());
    }

    private String getTag() {
        StringBuffer tag = new StringBuffer();
        // For example, class c1, course k2 and type 1 give the tag "c1_k2_1".
        tag.append(mClassId).append("_").append(mCourseId).append("_").append(examType);
        return tag.toString();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            // An appended page keeps the cached rows; other message codes are ignored entirely,
            // not even passed to the base class.
            case 12291:
                super.handleStateMessage(msg);
                handleLoadMore(msg);
                break;
            case 12292:
                super.handleStateMessage(msg);
                // A replacing load drops cached rows so that changed scores are redrawn.
                viewMap.clear();
                handleLoadLast(msg);
                break;
        }
    }

    @Override
    protected void showEmptyView() {
        mErrComponent.onNoData(getString(R.string.study_no_exam));
    }


    @Override
    protected void showNetError() {
        mErrComponent.onNetError();
    }

    @Override
    protected void showNoDataError() {
        mErrComponent.onNoData(getString(R.string.study_no_exam));
    }

    @Override
    protected PageListAdapter initAdapter() {
        return new PageListAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ExamModel exercise = mResourseList.get(position);
                // The recycled convertView is discarded; rows come only from viewMap keyed by quiz
                // id, so a reused position cannot show another exam's scores.
                convertView = viewMap.get(exercise.getQuizId());
                if (convertView == null) {
                    convertView = LayoutInflater.from(ExamListActivity.this).inflate(R.layout.exercise_item, null);
                    TextView titleTxt = ViewHolder.get(convertView, R.id.exercise_item_title);
                    TextView scoreTxt = ViewHolder.get(convertView, R.id.exercise_item_totalscore);
                    TextView tokenScoreTxt = ViewHolder.get(convertView, R.id.exercise_item_tokenscore);
                    titleTxt.setText(exercise.getName());
                    scoreTxt.setText("总分 " + exercise.getTotalScore() + " 分");
                    tokenScoreTxt.setText("得分 " + exercise.getUserScore() + " 分");
                    viewMap.put(exercise.getQuizId(), convertView);
                }
                return convertView;
            }
        };
    }

    @Override
    protected void getIntentExtra() {
        mClassId = getIntent().getStringExtra("classId");
        mCourseId = getIntent().getStringExtra("courseId");
    }

    @Override
    protected String getTitleName() {
        // examType is read here as a side effect, and getResourseList and getTag depend on it.
        examType = getIntent().getIntExtra("type", -1);
        title = getIntent().getStringExtra("Title");
        return title;
    }

    @Override
    protected void initLogics() {
        mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
    }


    @Override
    protected boolean isSame(ExamModel re, ExamModel t) {
        // TextUtils.equals treats two null quiz ids as equal.
        return TextUtils.equals(re.getQuizId(), t.getQuizId());
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ExamListActivity.this, ExamContentActivity.class);
        intent.putExtra("quizId", mResourseList.get(position).getQuizId());
        intent.putExtra("courseId", mCourseId);
        intent.putExtra("Title", mResourseList.get(position).getName());
        // Passed in seconds; ExamContentActivity divides it by 60 to get minutes.
        intent.putExtra("totalTime", mResourseList.get(position).getTotalTime());
        intent.putExtra("submited", mResourseList.get(position).isSubmited());
        startActivity(intent);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so scores earned in an exam show on return.
        getResourseList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDone = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back always finishes and reports the key as handled, bypassing the base class.
                finish();
                break;
            default:
                isDone = super.onKeyDown(keyCode, event);
        }
        return isDone;
    }

    @Override
    public void finish() {
        super.finish();
        // Ends the behavior started in onCreate on every finish path, including the back key.
        BehaviorManager.getInstance().endBehavior();
    }
}
