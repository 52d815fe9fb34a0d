/*
 * Runs a question-bank practice quiz. Loading and submitting use the quiz id with zeroed
 * knowledge, class and school ids and a course id of "0". The quiz guide is shown after each
 * submit dialog, and the screen has its own back-key handling. The base activity drives loading
 * and submission and calls back into the request builders and back() defined here.
 */
package elearning.qsxt.quiz.activity.quiz;

import android.view.View;

import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.quiz.activity.BaseQuizActivity;

public class DiscoverBankPracticeActivity extends BaseQuizActivity {
    @Override
    protected View createOptionMenu() {
        return ItemViewFactory.inflateQuestionView(this, answerCategory);
    }

    @Override
    protected QuizDetailRequest createQuizDetailRequest() {
        // Every context id is zero and the course id is the string "0"; only quizId varies between
        // requests.
        QuizDetailRequest request = new QuizDetailRequest();
        request.setQuizId(quizId);
        request.setKnowledgeId(0);
        request.setClassId(0);
        request.setSchoolId(0);
        request.setCourseId("0");
        return request;
    }

    @Override
    protected SubmitRequest createSubmitRequest() {
        SubmitRequest request = new SubmitRequest(quizId, 1);
        request.setKnowledgeId(0);
        request.setClassId(0);
        request.setSchoolId(0);
        request.setCourseId("0");
        // Every submission from this screen carries page type 1.
        request.setPageType(1);
        return request;
    }

    @Override
    protected void initPaperTitleBar() {
        super.initPaperTitleBar();
        bindCollectButtons(15);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void showSubmitDialog() {
        super.showSubmitDialog();
        showQuizGuide();
    }

    @Override
    protected void back() {
        // Checks run in order, so an error or empty state, or a load still running, always
        // finishes first, before the answer sheet, result view or presenter count is looked at.
        if (errorMsgComponent.isErrorShowing() || errorMsgComponent.isLoading()) {
            finish();
        } else if (answerSheet.isShowing()) {
            dismissAnswerSheet();
        } else if (resultContainer.getVisibility() == View.VISIBLE) {
            showLoading();
        } else if (presenter.countAnsweredQuestions() < 3) {
            showLoading();
        } else {
            showQuitConfirmDialog();
        }
    }
}
