/*
 * Shows a cached set of wrong questions in the quiz pager, opens it at the question index passed
 * in the intent, and submits any answers when the page closes. loadQuizData takes the questions
 * for one type from WrongQuestionCache, removes the trailing blank page and moves the pager to the
 * start index. Every exit goes through finish: if any answer exists, it starts a submit, and
 * onSubmitSuccess or onSubmitFailed ends the page.
 */
package elearning.qsxt.quiz.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.bean.request.SubmitRequest;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarListener;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.course.train.exam.group.WrongQuestionCache;


/**
 * 驿站测验错题
 */
public class TrainModuleWrongQuestionActivity extends BaseQuizDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadQuizData() {
        // Defaults to -1 when the intent has no "type" extra, and that value is passed to the
        // cache as is.
        int type = getIntent().getIntExtra("type", -1);
        int index = getIntent().getIntExtra("questionIndex", 0);

        presenter.setQuestions(WrongQuestionCache.getInstance().getQuestions(type));

        // With no extra blank page, the pager count equals the question count.
        quizDetailAdapter.setExtraCount(0);
        quizDetailAdapter.notifyDataSetChanged();

        viewPager.setCurrentItem(index);
        // setCurrentItem does not notify listeners when the pager is already at that index (for
        // example index 0 on first load), so the listener is called directly.
        pageChangeListener.onPageSelected(index);

        ((TextView) headerView.findViewById(R.id.question_index)).setText(String.valueOf(index + 1));
        ((TextView) headerView.findViewById(R.id.question_total)).setText(getString(R.string.question_total_title, presenter.countQuestions()));
    }

    @Override
    protected View createHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.quiz_detail_header, null);
        bindCollectButton();
        return headerView;
    }

    @Override
    protected void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        String barTitle = getTitleText();

        titleBarModel = new TitleBarStyle(barTitle, 4, "");
        titleBar.setStyle(titleBarModel);
        titleBar.setElementPressedListener(new TitleBarListener() {
            @Override
            public void onElementPressed() {
                closePage();
            }
        });
    }

    @Override
    protected void closePage() {
        finish();
    }

    @Override
    public void finish() {
        // When answers exist, the page stays open until one of the submit callbacks runs.
        if (presenter.hasAnyAnswer()) {
            showProgressDialog();
            presenter.submitQuiz(createSubmitRequest());
        } else {
            super.finish();
        }
    }

    @Override
    protected SubmitRequest createSubmitRequest() {
        return new SubmitRequest(quizId, 1);
    }

    @Override
    public void onSubmitSuccess(SubmitResponse data) {
        hideProgress();
        finishAfterSubmit();
    }

    @Override
    public void onSubmitFailed() {
        hideProgress();
        int msgResId = isNetworkError() ? R.string.net_fail : R.string.wrong_question_submit_fail_tips;
        showToast(getString(msgResId));
        // Calling super.finish rather than finish closes the page without checking for answers and
        // submitting again.
        super.finish();
    }

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

}
