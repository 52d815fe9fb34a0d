/*
 * Reviews wrong training questions taken from QuestionBank for the intent's type, starting at the
 * intent's question index. An empty list reports an error instead of showing the paper. finish is
 * overridden: if answers exist it submits first. The real close happens in showSubmitResult, which
 * returns RESULT_OK with the presenter's intent, or in showEmptyState with a toast. Both call
 * super.finish so the submit check is not repeated.
 */
package elearning.qsxt.quiz.activity.other;

import android.view.View;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.request.SubmitRequest;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.course.train.exam.group.QuestionBank;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.question.view.ChoiceViewFactory;
import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.quiz.activity.BasePaperActivity;
import elearning.qsxt.utils.QuizStudyTracker;

import java.util.List;

public class TrainWrongQuestionActivity extends BasePaperActivity {

    @Override
    protected View createHeaderView() {
        return ChoiceViewFactory.inflateFallbackView(this, answerCategory);
    }

    @Override
    protected View createOptionMenu() {
        return ItemViewFactory.inflateQuestionView(this, answerCategory);
    }

    @Override
    protected SubmitRequest createSubmitRequest() {
        return new SubmitRequest(quizId, 1);
    }

    @Override
    public void loadQuizDetail() {
        QuizStudyTracker.switchPage("WrongQuestionDetailPage", quizId);
        // The type defaults to -1 and the starting index to 0.
        int QuestionType = getIntent().getIntExtra("type", -1);
        int QuestionId = getIntent().getIntExtra("questionIndex", 0);

        List<Question> questionList = QuestionBank.getInstance().getList(QuestionType);
        if(ListUtil.isEmpty(questionList)) {
            errorMsgComponent.onApiError(getString(2131755651));
            return;
        }
        presenter.setQuestions(questionList);
        presenter.renumberQuestions();
        showSubmitDialog();
        // The paper opens at the passed question index.
        showScore(QuestionId, 0);
    }

    @Override
    protected void initPaperTitleBar() {
        super.initPaperTitleBar();
        if (ItemViewFactory.isSpecialType(answerCategory)) {
            bindCollectButtons(ItemViewFactory.getColumnSpan(answerCategory));
        }
    }

    @Override
    public void showEmptyState() {
        hideProgress();
        // The toast text depends on whether the failure was a network error.
        int stringId = isNetworkError() ? 2131756582 : 2131757033;
        showToast(getString(stringId));
        super.finish();
    }

    @Override
    public void showSubmitResult(SubmitResponse submitResponse, boolean auto) {
        hideProgress();
        setResult(RESULT_OK, presenter.buildResultIntent());
        super.finish();
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void finish() {
        // back() also ends here, so leaving with any answers always submits them first and waits
        // for the result before closing.
        if (presenter.hasAnswers()) {
            showProgressDialog();
            presenter.submitWithFeedback(createSubmitRequest());
        } else {
            super.finish();
        }
    }

    @Override
    protected int getPaperMode() {
        return 0;
    }
}
