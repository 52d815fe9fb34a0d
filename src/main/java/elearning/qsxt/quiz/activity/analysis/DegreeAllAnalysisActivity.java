/*
 * Shows a read-only full analysis for a degree paper in paper mode 3, using
 * `DegreeAllAnalysisPresenter` and a detail request built from the quiz id alone. The option menu
 * always uses the fixed category 34 whatever `answerCategory` is. Leaving reports a switch back to
 * the result page.
 */
package elearning.qsxt.quiz.activity.analysis;

import android.view.View;
import android.widget.TextView;

import elearning.bean.request.QuizDetailRequest;
import elearning.disposable.R;
import elearning.qsxt.question.view.ChoiceViewFactory;
import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.quiz.activity.BasePaperActivity;
import elearning.qsxt.quiz.presenter.DegreeAllAnalysisPresenter;
import elearning.qsxt.utils.QuizStudyTracker;

public class DegreeAllAnalysisActivity extends BasePaperActivity {

    @Override
    protected void initPresenter() {
        presenter = new DegreeAllAnalysisPresenter();
    }

    @Override
    protected View createHeaderView() {
        return ChoiceViewFactory.inflateFallbackView(this, answerCategory);
    }

    @Override
    protected View createOptionMenu() {
        // The fixed 34 ignores the paper's own answer category for the option menu.
        return ItemViewFactory.inflateAnswerView(this, 34);
    }

    @Override
    protected QuizDetailRequest createQuizDetailRequest() {
        return new QuizDetailRequest(quizId);
    }

    @Override
    protected void initAnswerSheet() {
        super.initAnswerSheet();
        answerSheet.hideSubmit();
    }

    @Override
    protected void replaceHeaderPlaceholder() {
        super.replaceHeaderPlaceholder();

        if (ChoiceViewFactory.isSpecialRangeType(answerCategory)) {
            String paperName = getIntent().getStringExtra("paper_name");
            TextView tvPaperTitle = headerView.findViewById(R.id.tv_quiz_name);
            tvPaperTitle.setText(paperName);
        }
    }

    @Override
    protected void initPaperTitleBar() {
        super.initPaperTitleBar();
        initBackButton();
    }

    @Override
    public void showSubmitDialog() {
        // Per-question scores are enabled before the base class renders, so the pages show them.
        presenter.setShowQuestionScore(true);
        pagerAdapter.setMode(getPaperMode());
        super.showSubmitDialog();
        showScore(0, 0);
    }

    @Override
    protected void back() {
        if (answerSheet.isShowing()) {
            dismissAnswerSheet();
        } else {
            finish();
            QuizStudyTracker.switchPage("ResultPage", quizId);
        }
    }

    @Override
    protected int getPaperMode() {
        return 3;
    }
}
