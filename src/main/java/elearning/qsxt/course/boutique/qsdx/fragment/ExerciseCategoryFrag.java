/*
 * Shows two entry points for a course's quizzes, one per quiz type, each with a count, and opens
 * the matching activity on tap. The quiz list and school type come from the fragment arguments
 * once the view is created; an empty list shows a no-data message. Type 12 quizzes are counted one
 * by one, while type 11 quizzes are summed by question count. Each entry is shown only when its
 * count is nonzero. A tap checks the network first, then passes the filtered quizzes and the
 * school type on.
 */
package elearning.qsxt.course.boutique.qsdx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libcommon.R;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.bean.response.CourseQuizResponse;
import elearning.qsxt.course.boutique.qsdx.activity.PlusExerciseActivity;
import elearning.qsxt.course.boutique.qsdx.activity.RealQuizListActivity;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试题分类
 */
public class ExerciseCategoryFrag extends BaseFragment {

    /**
     * Replaced from the arguments in loadQuizzes; filterQuizzesByType reads this field, not the
     * classified lists.
     */
    private List<CourseQuizResponse> quizList = new ArrayList<>();
    /**
     * Rebuilt by classifyQuizzes, and only countTagQuestions reads it.
     */
    private final List<CourseQuizResponse> tagQuizzes = new ArrayList<>();
    RelativeLayout mTagQuizContainer;
    RelativeLayout mRealQuizContainer;
    TextView mRealQuizCountTv;
    TextView mTagQuizCountTv;
    RelativeLayout container;
    private ErrorMsgComponent errorMsg;
    private int tagQuestionCount;
    private int realQuizCount;
    private int schoolType;

    /**
     * The list goes into a Bundle under quizList next to the school_type extra, so the receiving
     * activity must read those keys.
     */
    private void startQuizActivity(Class<?> genericClass, Serializable quizList) {
        Intent intent = new Intent(getActivity(), genericClass);
        intent.putExtra("school_type", schoolType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("quizList", quizList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Resets the existing fields before counting, so each call starts from fresh totals.
     */
    private void classifyQuizzes(List<CourseQuizResponse> quizList) {
        realQuizCount = 0;
        tagQuizzes.clear();
        for (CourseQuizResponse quizResponse : quizList) {
            // The tests are separate, but a quiz has one type, so it lands in at most one group
            // and other types are ignored; example: types [12, 11, 12, 5] give realQuizCount 2 and
            // one tag quiz.
            if (quizResponse.getType() == 12) {
                ++realQuizCount;
            }
            if (quizResponse.getType() == 11) {
                tagQuizzes.add(quizResponse);
            }
        }

        // Must come after the loop, since it reads the tagQuizzes just rebuilt.
        tagQuestionCount = countTagQuestions();
    }

    private Serializable filterQuizzesByType(int type) {
        // A new ArrayList on each call; it is Serializable, so it fits startQuizActivity's
        // parameter.
        ArrayList<CourseQuizResponse> newList = new ArrayList<>();
        for (CourseQuizResponse response : quizList) {
            if (response.getType() == type) {
                newList.add(response);
            }
        }
        return newList;
    }

    private int countTagQuestions() {
        if (ListUtil.isEmpty(tagQuizzes)) {
            return 0;
        }
        int count = 0;
        for (CourseQuizResponse response : tagQuizzes) {
            // Example: tag quizzes with 10 and 15 questions give 25.
            count += response.getQuestionCount();
        }
        return count;
    }

    private void loadQuizzes() {
        // An unchecked cast, so the stored list must hold CourseQuizResponse items; it also
        // requires arguments to be set, or getArguments() is null and this throws.
        quizList = (List<CourseQuizResponse>) getArguments().getSerializable("quizList");
        schoolType = getArguments().getInt("school_type");
        if (ListUtil.isEmpty(quizList)) {
            errorMsg.onNoData(getString(2131755257));
            return;
        }
        classifyQuizzes(quizList);
        showQuizCounts();
    }

    private void showQuizCounts() {
        // A zero count leaves its container as the layout defines it, because nothing hides it
        // here.
        if (tagQuestionCount != 0) {
            mTagQuizCountTv.setText(getString(2131755690, tagQuestionCount));
            mTagQuizContainer.setVisibility(View.VISIBLE);
        }
        if (realQuizCount != 0) {
            mRealQuizCountTv.setText(getString(2131755691, realQuizCount));
            mRealQuizContainer.setVisibility(View.VISIBLE);
        }
    }

    public void onViewClick(View v) {
        // The network is checked before the view id, so with no network neither entry opens.
        if (NetReceiver.isNetworkError(getActivity())) {
            ToastUtil.toast(getActivity(), getString(2131756582));
            return;
        }
        switch (v.getId()) {
            case R.id.rl_real_quiz_container:
                startQuizActivity(RealQuizListActivity.class, filterQuizzesByType(12));
                break;
            case R.id.rl_tag_quiz_container:
                startQuizActivity(PlusExerciseActivity.class, filterQuizzesByType(11));
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorMsg = new ErrorMsgComponent(getContext(), container);
        loadQuizzes();
    }

    @Override
    protected int getLayoutId() {
        return 2131493467;
    }
}
