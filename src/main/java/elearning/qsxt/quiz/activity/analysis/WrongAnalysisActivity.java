/*
 * Shows only the wrong questions of a finished paper in paper mode 4, taking them from
 * `WrongQuestionHolder`. The progress header shows a wrong count in which a question with
 * sub-questions counts as its number of sub-questions. The submit button is hidden, and leaving
 * tracks a return to the result page under the category extras from the intent.
 */
package elearning.qsxt.quiz.activity.analysis;

import android.view.View;
import android.widget.TextView;

import com.obrario.libcommon.utils.ListUtil;

import elearning.disposable.R;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.question.bean.WrongQuestionHolder;
import elearning.qsxt.question.view.ChoiceViewFactory;
import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.quiz.activity.BasePaperActivity;
import elearning.qsxt.utils.QuizStudyTracker;

import java.util.List;

public class WrongAnalysisActivity extends BasePaperActivity {
    /**
     * Set in `loadQuizDetail` before the pages render, and read by `updateProgressText` for the
     * header.
     */
    int wrongCount;

    @Override
    protected View createHeaderView() {
        return ChoiceViewFactory.inflateFallbackView(this, answerCategory);
    }

    @Override
    protected View createOptionMenu() {
        return ItemViewFactory.inflateAnswerView(this, answerCategory);
    }

    @Override
    protected void initAnswerSheet() {
        super.initAnswerSheet();
        answerSheet.hideSubmit();
    }

    @Override
    public void loadQuizDetail() {

        // 初始化错题
        List<Question> wrongQuestions = WrongQuestionHolder.getInstance().getWrongQuestions();
        // The holder keeps the whole paper; the count is of its wrong questions (a parent counts
        // as its wrong sub-questions).
        wrongCount = 0;
        for (Question question : wrongQuestions) {
            // For example, one wrong question with 3 sub-questions plus one plain wrong question
            // gives a count of 4.
            wrongCount += ListUtil.isEmpty(question.getSubQuestions()) ? 1 : question.getSubQuestions().size();
        }
        if (ListUtil.isEmpty(wrongQuestions)) {
            errorMsgComponent.onNoData(getString(R.string.text_no_wrongs));
        } else {
            presenter.setQuestions(wrongQuestions);
            showSubmitDialog();
            // Scores are shown as 0 and 0 because this page only reviews answers.
            showScore(0, 0);
        }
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
        if (ItemViewFactory.isSpecialType(answerCategory)) {
            bindCollectButtons(ItemViewFactory.getColumnSpan(answerCategory));
        }
        initBackButton();
    }

    @Override
    public void updateProgressText() {
        TextView title = headerView.findViewById(R.id.tv_progress_prompt);
        // Shows the wrong count from `loadQuizDetail` in place of the base progress text.
        title.setText(getString(R.string.answer_report_count, wrongCount));
    }

    @Override
    public void showSubmitDialog() {
        pagerAdapter.setMode(getPaperMode());
        super.showSubmitDialog();
        QuizStudyTracker.switchPage("WrongAnalysisPage", quizId);
    }

    @Override
    protected void back() {
        if (answerSheet.isShowing()) {
            dismissAnswerSheet();
        } else {
            finish();
            QuizStudyTracker.setSubject(getIntent().getStringExtra("primaryCategory"));
            QuizStudyTracker.setTag(getIntent().getStringExtra("secondCategory"));
            QuizStudyTracker.switchPage("ResultPage", quizId);
        }
    }

    @Override
    protected int getPaperMode() {
        return 4;
    }
}
