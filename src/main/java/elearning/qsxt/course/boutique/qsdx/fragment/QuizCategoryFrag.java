/*
 * Splits the serialized quiz list passed in the "quizList" argument into two groups and shows a
 * count for each. After the views are bound, onViewCreated builds the error component, then
 * initQuizList reads the argument. classifyQuizzes tallies the groups into shared fields, and
 * updateCountViews reveals the matching entry rows. A click on either row first checks network
 * access, then opens a list screen; the real-paper screen receives only the type 12 quizzes.
 */
package elearning.qsxt.course.boutique.qsdx.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseQuizResponse;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.course.boutique.qsdx.activity.RealQuizListActivity;
import elearning.qsxt.course.boutique.qsdx.activity.TagListActivity;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuizCategoryFrag extends BaseFragment{
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.qsdx_tag_quiz)
    RelativeLayout mTagQuizContainer;
    @BindView(R.id.qsdx_real_quiz)
    RelativeLayout mRealQuizContainer;
    @BindView(R.id.real_quiz_count)
    TextView mRealQuizCountTv;
    @BindView(R.id.tag_quiz_count)
    TextView mTagQuizCountTv;

    /**
     * Created in onViewCreated on the container view; it shows the no-data message when the
     * argument list is missing or empty.
     */
    protected ErrorMsgComponent errorMsg;
    /**
     * Holds every quiz from the argument, not just the grouped ones, because filterQuizzesByType
     * reads it again on each click.
     */
    private List<CourseQuizResponse> quizList = new ArrayList<>();
    /**
     * Only type 11 quizzes; it is cleared before each classification so repeated runs do not count
     * twice.
     */
    private List<CourseQuizResponse> tagQuizList = new ArrayList<>();
    /**
     * Both counters are reset and recomputed each time classifyQuizzes runs.
     */
    private int realQuizCount,tagQuestionCount;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initQuizList, which calls onNoData on it for an empty list.
        errorMsg = new ErrorMsgComponent(getContext(),container);
        initQuizList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qsdx_quiz_category_frag;
    }

    private void initQuizList() {
        quizList = (List<CourseQuizResponse>) getArguments().getSerializable("quizList");
        // Covers both a null and an empty list; no counts are computed then and the count rows
        // keep the visibility the layout gives them.
        if (ListUtil.isEmpty(quizList)) {
            errorMsg.onNoData(getString(R.string.api_error_tips));
            return;
        } else {
            classifyQuizzes(quizList);
            updateCountViews();
        }
    }

    // Type 12 quizzes are counted as real papers, type 11 quizzes are grouped as tag quizzes
    private void classifyQuizzes(List<CourseQuizResponse> quizList) {
        realQuizCount = 0;
        tagQuizList.clear();
        for (CourseQuizResponse quiz : quizList) {
            if (quiz.getType() == 12) {
                realQuizCount++;
            }
            if (quiz.getType() == 11) {
                tagQuizList.add(quiz);
            }
        }
        // Example: types 12, 11 with 5 questions, 11 with 3 questions, and 12 give realQuizCount 2
        // and tagQuestionCount 8; any other type is ignored.
        tagQuestionCount = getTagQuestionCount();
    }

    /**
     * Sums question counts over tagQuizList, so it reflects the last classifyQuizzes run and
     * returns 0 before that run or when no type 11 quiz exists.
     */
    public int getTagQuestionCount() {
        int tagQuestionCount = 0;
        if (!ListUtil.isEmpty(tagQuizList)) {
            for (CourseQuizResponse quiz : tagQuizList) {
                tagQuestionCount += quiz.getQuestionCount();
            }
        }
        return tagQuestionCount;
    }

    private void updateCountViews() {
        // Rows are only shown here, never hidden, so a zero count leaves a row as laid out; the
        // tag row shows total questions while the real row shows the number of papers.
        if (tagQuestionCount != 0) {
            mTagQuizCountTv.setText(getString(R.string.examination_paper_number, tagQuestionCount));
            mTagQuizContainer.setVisibility(View.VISIBLE);
        }
        if (realQuizCount != 0) {
            mRealQuizCountTv.setText(getString(R.string.examination_paper_set, realQuizCount));
            mRealQuizContainer.setVisibility(View.VISIBLE);
        }

    }


    @OnClick({R.id.qsdx_tag_quiz, R.id.qsdx_real_quiz})
    public void onViewClick(View view) {
        // Checked before the switch so neither list screen opens while the network check reports
        // an error.
        if (NetReceiver.isNetworkError(getActivity())) {
            ToastUtil.toast(getActivity(), getString(R.string.net_fail));
            return;
        }

        switch (view.getId()) {
            case R.id.qsdx_tag_quiz:
                // The tag list screen gets no extras, unlike the real-paper screen.
                openActivity(TagListActivity.class);
                break;

            case R.id.qsdx_real_quiz:
                Intent intent = new Intent(getActivity(),RealQuizListActivity.class);
                Bundle bundle = new Bundle();
                // The filtered list is a new ArrayList, which is Serializable, so the cast holds;
                // it is rebuilt from quizList on every click.
                bundle.putSerializable("quizList", (Serializable) filterQuizzesByType(12));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1002);
                break;
        }
    }

    private List<CourseQuizResponse> filterQuizzesByType(int type) {
        List<CourseQuizResponse> specifiedTypeQuiz = new ArrayList<>();
        for (CourseQuizResponse quizResponse : quizList) {
            if (quizResponse.getType() == type) {
                specifiedTypeQuiz.add(quizResponse);
            }
        }
        return specifiedTypeQuiz;
    }

    /**
     * Starts the given activity with no extras; the type bound limits it to BasicActivity
     * subclasses.
     */
    private void openActivity(Class<? extends BasicActivity> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }
}
