/*
 * Runs an untimed practice quiz on top of the shared quiz screen, with question scores hidden.
 * After a submit, one reused score report offers three actions: wrong-answer analysis (mode 4,
 * with the question list narrowed to wrong answers), full analysis (mode 3), or a retest that
 * reloads the quiz in mode 0. Back handling peels one layer at a time: the answer card, then the
 * report, then analysis back to the report, then a save prompt when anything is answered. The last
 * submit response is kept so the report can be rebuilt after leaving analysis.
 */
package elearning.qsxt.quiz.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.common.ui.DialogHelper;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.quiz.view.ScoreReportView;
import elearning.qsxt.utils.PageTracker;
import elearning.qsxt.utils.util.dialog.CancelListener;
import elearning.qsxt.utils.util.dialog.ConfirmListener;

import java.util.List;

/**
 * 练习做题页面
 */
public class QuizDetailActivity extends BaseQuizDetailActivity {

    /**
     * Built once in onSubmitSuccess and reused for every later result.
     */
    ScoreReportView reportView;
    /**
     * Latest response from onSubmitSuccess. closePage reuses it to redraw the report after
     * analysis, and builds one from the quiz detail when it is null.
     */
    SubmitResponse submitResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubmitText(getString(R.string.submit_answer));
    }

    @Override
    public void showLoading() {
        //隐藏题型和分数
        for (Question question : presenter.getQuestions()) {
            // Hides scores on top-level questions and on any sub-questions; null or empty
            // sub-question lists are skipped.
            question.setShowQuestionScore(false);

            if (!ListUtil.isEmpty(question.getSubQuestions())) {
                for (Question subQuestion : question.getSubQuestions()) {
                    subQuestion.setShowQuestionScore(false);
                }
            }
        }

        super.showLoading();
    }

    @Override
    protected View createHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.quiz_detail_header, null);

        bindCollectButton();

        return headerView;
    }

    @Override
    protected void closePage() {
        if (errorMsg.isLoading() || errorMsg.isErrorShowing()) {
            // Plain finish() here, not finishAfterSubmit().
            finish();
            return;
        }

        // Checks run from the topmost layer down, so an open answer card closes before the report
        // or analysis is touched.
        if (answerCardContainer.getVisibility() == View.VISIBLE) {
            answerSheetHide();
        }
        else if (resultContainer.getVisibility() == View.VISIBLE) {
            finishAfterSubmit();
        }
        else if (quizDetailAdapter.isResultMode()) {
            quizDetailAdapter.setMode(0);
            answerSheetAdapter.setMode(quizDetailAdapter.getMode());
            presenter.replaceQuestions(presenter.getOriginalQuestions());
            showLoading();
            onSubmitSuccess(submitResponse == null ? presenter.buildSubmitResponse(presenter.getQuizDetail()) : submitResponse);
        }
        else if (presenter.hasAnyAnswer()){

            updateComprehendViews();
        }
        else {
            finishAfterSubmit();
        }
    }

    /**
     * Save prompt shown before leaving. Cancel finishes without saving; confirm sends the submit
     * request with action 0 to replaceSubmitRecord, so currentQuestion must be non-null by then.
     * The recommended-quiz screen overrides this.
     */
    protected void updateComprehendViews() {
        DialogHelper.showFullDialog(this,
                getString(R.string.save_answer_title),
                getString(R.string.save_answer_tips),
                getString(R.string.no_save), getString(R.string.save_answer),
                new CancelListener() {
                    @Override
                    public void onCancel() {
                        finishAfterSubmit();
                    }
                }, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        SubmitRequest request = createSubmitRequest();
                        request.setAction(0);
                        presenter.replaceSubmitRecord(request, currentQuestion.getQuestionId(), getCurrentQuestionId());
                    }
                });
    }

    @Override
    protected QuizDetailRequest createQuizDetailRequest() {
        QuizDetailRequest request = new QuizDetailRequest(quizId);
        // The knowledge id comes from the "knolwId" extra and is 0 when absent.
        request.setKnowledgeId(getIntent().getIntExtra("knolwId", 0));
        // The "addMaxLimit" flag requests everything in one page: offset 0 and a limit of
        // Integer.MAX_VALUE.
        if (getIntent().getBooleanExtra("addMaxLimit", false)) {
            request.setOffset(0);
            request.setLimit(Integer.MAX_VALUE);
        }
        return request;
    }

    @Override
    public SubmitRequest createSubmitRequest() {
        // Unlike the exam request, no elapsed time is sent.
        SubmitRequest request = new SubmitRequest(quizId, 1);
        request.setKnowledgeId(getIntent().getIntExtra("knolwId", 0));
        return request;
    }

    @Override
    public void onSubmitSuccess(SubmitResponse submitResponse) {
        super.onSubmitSuccess(submitResponse);
        // Stored after the base handling so closePage can replay it.
        this.submitResponse = submitResponse;

        // The report and its listener are built on the first result only; later results just
        // refresh its data.
        if (reportView == null) {
            reportView = new ScoreReportView(this, new ScoreReportView.ActionListener() {
                @Override
                public void onErrorAnalysis() {
                    showProgress(0, -1);
                    List<Question> wrongQuestions = presenter.getWrongQuestions();
                    // With no wrong answers a toast shows and the report stays as it is.
                    if (ListUtil.isEmpty(wrongQuestions)) {
                        showToast(getString(R.string.no_wrong_answer_analysis));
                    } else {
                        quizDetailAdapter.setMode(4);
                        answerSheetAdapter.setMode(quizDetailAdapter.getMode());
                        refreshTitleBar();
                        reportView.clear();
                        submit.setVisibility(View.GONE);
                        // The presenter's list is replaced by the wrong questions, and closePage
                        // restores the original list when leaving this mode. Pending reset is
                        // cleared here and set only by onRetest.
                        presenter.replaceQuestions(wrongQuestions);
                        presenter.setPendingReset(false);
                        showLoading();
                        showQuestion(viewPager.getCurrentItem());

                        PageTracker.switchPage("WrongAnalysisPage", quizId);
                    }
                }

                @Override
                public void onAnalysis() {
                    showProgress(0, -1);
                    // Full analysis keeps the whole list and only switches both adapters to mode
                    // 3.
                    quizDetailAdapter.setMode(3);
                    answerSheetAdapter.setMode(quizDetailAdapter.getMode());
                    refreshTitleBar();
                    reportView.clear();
                    submit.setVisibility(View.GONE);

                    presenter.setPendingReset(false);
                    showLoading();
                    showQuestion(viewPager.getCurrentItem());

                    PageTracker.switchPage("AllAnalysisPage", quizId);
                }

                @Override
                public void onRetest() {
                    quizDetailAdapter.setMode(0);
                    answerSheetAdapter.setMode(quizDetailAdapter.getMode());
                    refreshTitleBar();
                    submit.setVisibility(View.VISIBLE);
                    reportView.clear();

                    // Pending reset is set before loadQuizData. The recommended-quiz subclass
                    // checks this flag there to go through the base loading instead of its
                    // passed-in data.
                    presenter.setPendingReset(true);
                    loadQuizData();

                    PageTracker.switchPage("AnswerPage", quizId);
                }

                @Override
                public void onBack() {
                    finishAfterSubmit();
                }
            });
        }

        // Picks the report layout: 0 for objective plus subjective questions, 1 for objective
        // only, 2 for subjective only, and -1 when neither kind is present.
        int displayMode;
        if (presenter.hasObjectiveQuestion()) {
            displayMode = presenter.hasSubjectiveQuestion() ? 0 : 1;
        }
        else {
            displayMode = presenter.hasSubjectiveQuestion() ? 2 : -1;
        }

        reportView.setResponse(submitResponse)
                .setQuestionType(displayMode)
                .setShowTotalScore(presenter.getQuizDetail().hasScore());
        reportView.showIn(resultContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

}
