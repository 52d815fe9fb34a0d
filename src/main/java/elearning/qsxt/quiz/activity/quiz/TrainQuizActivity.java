/*
 * Runs a training quiz for one knowledge point, fetching all its questions in one request and
 * showing the quiz guide after each submit dialog.
 */
package elearning.qsxt.quiz.activity.quiz;

import android.view.View;

import elearning.bean.request.QuizDetailRequest;
import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.quiz.activity.BaseQuizActivity;

/**
 * 专项训练测验
 */
public class TrainQuizActivity extends BaseQuizActivity {

    @Override
    protected View createOptionMenu() {
        return ItemViewFactory.inflateQuestionView(this, answerCategory);
    }

    @Override
    protected QuizDetailRequest createQuizDetailRequest() {
        QuizDetailRequest request = new QuizDetailRequest(quizId);
        // Knowledge id comes from the knolwId extra, or 0 if it is absent.
        request.setKnowledgeId(getIntent().getIntExtra("knolwId", 0));
        request.setOffset(0);
        // Offset 0 with limit Integer.MAX_VALUE asks for every question in one page.
        request.setLimit(Integer.MAX_VALUE);
        return request;
    }

    @Override
    protected void initPaperTitleBar() {
        super.initPaperTitleBar();
        bindCollectButtons(1);
    }

    @Override
    public void showSubmitDialog() {
        super.showSubmitDialog();
        showQuizGuide();
    }
}
