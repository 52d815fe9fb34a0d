/*
 * Runs a timed exam on top of the shared quiz screen. Loading either resumes a countdown from the
 * recorded time spent, or first asks the user to start. A once-per-second tick on the main thread
 * counts elapsedSeconds up and auto-submits when it reaches the total time. A successful submit
 * stops the tick and shows either a score report or, for answer type 2, the full-analysis view.
 * Backing out asks to quit and saves progress unless the exam is submitted, loading or showing an
 * error, and a failed submit offers a retry only on network errors.
 */
package elearning.qsxt.quiz.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;

import edu.zalteno.qsxt.R;
import elearning.SchedulerHelper;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.common.ui.DialogHelper;
import elearning.qsxt.quiz.view.ExamScoreReportView;
import elearning.qsxt.utils.PageTracker;
import elearning.qsxt.utils.util.dialog.CancelListener;
import elearning.qsxt.utils.util.dialog.ConfirmListener;

import java.util.concurrent.TimeUnit;

/**
 * 考试做题页面
 */
public class ExamDetailActivity extends BaseQuizDetailActivity {

    /**
     * Seconds used so far. It is seeded from the recorded time spent, raised by one per tick and
     * sent with every submit request; the countdown label shows total time minus this value.
     */
    private int elapsedSeconds = 0;
    /**
     * Set in onSubmitSuccess. closePage then finishes directly instead of asking to quit.
     */
    private boolean submitted;
    /**
     * Disposed through setupAnswerCard on auto-submit, on a successful submit, in
     * finishAfterSubmit and at destroy, so no tick runs after any of them.
     */
    private Disposable timerDisposable;

    /**
     * Countdown label inside the exam header; it is hidden when the page switches to analysis.
     */
    TextView timeView;

    @Override
    public void showLoading() {
        // The mode is reset to 0 before the base class renders the questions.
        quizDetailAdapter.setMode(0);
        super.showLoading();

        // Answer type 0 resumes the countdown from the stored time spent, and -1 asks first
        // through the start dialog. Any other type starts no timer here.
        if (presenter.getQuizDetail().getAnswerType() == 0) {
            //考试中，继续计时
            getQuestionIndexText(presenter.getQuizDetail().getTimeSpend());
        }
        else if (presenter.getQuizDetail().getAnswerType() == -1) {
            //未考过
            updateCollectButton();
        }
    }

    @Override
    protected View createHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.quiz_exam_header, null);

        setSubmitText(getString(R.string.submit_quiz));
        timeView = (TextView) headerView.findViewById(com.kf5.sdk.R.id.time);

        return headerView;
    }

    @Override
    public void onSubmitSuccess(SubmitResponse submitResponse) {
        // The flag is set before anything else, so a back press while the report is showing
        // finishes the page instead of asking to quit.
        submitted = true;
        // Stops the countdown so no later tick can auto-submit again.
        setupAnswerCard();
        super.onSubmitSuccess(submitResponse);

        // Answer type 2 skips the score report and goes straight to the full-analysis view.
        if (presenter.getQuizDetail().getAnswerType() == 2) {
            updateComprehendViews();
        }
        else {
            // Back on the report leaves through finishAfterSubmit. The report receives the total
            // score, whether subjective questions exist, and the server response.
            ExamScoreReportView reportView = new ExamScoreReportView(this, new ExamScoreReportView.OnBackListener() {
                @Override
                public void onBack() {
                    finishAfterSubmit();
                }
            }).setScore(presenter.getQuizDetail().getTotalScore())
                    .setSubjective(presenter.hasSubjectiveQuestion())
                    .setSubmitResponse(submitResponse);
            reportView.showIn(resultContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Switches to analysis: both adapters go to mode 3, and the result, answer sheet, submit
     * button and countdown are hidden before the questions are redrawn.
     */
    private void updateComprehendViews() {
        showProgress(0, -1);
        quizDetailAdapter.setMode(3);
        answerSheetAdapter.setMode(quizDetailAdapter.getMode());
        resultContainer.setVisibility(View.GONE);

        answerSheetHide();
        submit.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
        // Calls the base showLoading on purpose, because this class's override would put the
        // adapter back into mode 0 and re-run the start-or-resume logic.
        super.showLoading();

        PageTracker.switchPage("AllAnalysisPage", quizId);
    }

    @Override
    protected QuizDetailRequest createQuizDetailRequest() {
        return new QuizDetailRequest(quizId);
    }

    @Override
    protected SubmitRequest createSubmitRequest() {
        // Carries elapsedSeconds, so manual, automatic and retried submits all report the time
        // used at the moment the request is built.
        return new SubmitRequest(quizId, 1, elapsedSeconds);
    }

    @Override
    public void submitAction() {
        // Both branches confirm before submitting; only the warning text changes when some
        // questions are unanswered.
        if (presenter.allAnswered()) {
            showSubmitConfirm(getString(R.string.exam_submit_tips));
        }
        else {
            showSubmitConfirm(getString(R.string.exam_submit_uncomplete_tips));
        }
    }

    /**
     * 开始考试计时，timeSpend 为已用时间（秒）
     */
    private void getQuestionIndexText(final int timeSpend) {
        // Any earlier timer is disposed first, so two intervals never raise elapsedSeconds
        // together.
        setupAnswerCard();

        elapsedSeconds = timeSpend;
        // With zero initial delay the first tick fires at once: with timeSpend 0 and a total of
        // 1800, the label shows 1799 seconds straight away, then one less each second. Ticks are
        // produced on the io scheduler and handled on the main thread, both passed through
        // SchedulerHelper.selectScheduler.
        timerDisposable = Observable.intervalRange(0, Integer.MAX_VALUE, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        initComprehendOption();
                    }
                }, new Consumer<Throwable>() {
                    // Timer errors are swallowed, and the interval ends, so the countdown simply
                    // stops.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });

    }

    private void initComprehendOption() {
        // Equality ends the exam. With a total of 1800, the tick that takes elapsedSeconds to 1800
        // shows 0 remaining, and the next tick submits with 1800 seconds used.
        if (elapsedSeconds == presenter.getQuizDetail().getTotalTime()) {
            //时间到，自动交卷
            showProgressDialog();
            presenter.submitQuiz(createSubmitRequest());
            // Disposing right after the submit call keeps elapsedSeconds at the total. Without it,
            // the next tick would count past the total and the equality check would never match
            // again.
            setupAnswerCard();
        }
        else {
            elapsedSeconds++;
            timeView.setText(DateUtil.transSecond2HMS(presenter.getQuizDetail().getTotalTime() - elapsedSeconds));
        }
    }

    private void setupAnswerCard() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    @Override
    protected void closePage() {
        // A submitted, failed or still-loading page closes at once. Otherwise the quit dialog
        // appears only when a question is shown; with no current question the back press does
        // nothing.
        if (submitted || errorMsg.isErrorShowing() || errorMsg.isLoading()) {
            finishAfterSubmit();
        }
        else {
            if (null != currentQuestion) {
                toggleAnswerCard();
            }
        }
    }

    private void updateCollectButton() {
        // Minutes in the message use integer division, so 5400 seconds shows 90 and 150 seconds
        // shows 2. Cancel leaves the page; confirm starts the countdown from zero.
        DialogHelper.showFullDialog(this, getString(R.string.start_exam),
                getString(R.string.start_exam_tips, presenter.getQuizDetail().getTotalTime() / 60),
                getString(R.string.cancel), getString(R.string.start_exam), new CancelListener() {
                    @Override
                    public void onCancel() {
                        finishAfterSubmit();
                    }
                }, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        getQuestionIndexText(0);
                    }
                });
    }

    private void toggleAnswerCard() {
        // Confirming saves progress rather than submitting. The submit request, with the current
        // elapsed time, gets action 0 and goes to replaceSubmitRecord with the current question
        // ids.
        DialogHelper.showDialogWithTwoButtons(this, getString(R.string.quit_exam),
                getString(R.string.quit_tips),
                getString(R.string.cancel), getString(R.string.ok), new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        SubmitRequest request = createSubmitRequest();
                        request.setAction(0);
                        presenter.replaceSubmitRecord(request, currentQuestion.getQuestionId(), getCurrentQuestionId());
                    }
                });
    }

    @Override
    public void finishAfterSubmit() {
        // The timer is stopped before the base finish so no tick touches a closing page.
        setupAnswerCard();
        super.finishAfterSubmit();
    }

    @Override
    protected void onDestroy() {
        setupAnswerCard();
        super.onDestroy();
    }

    @Override
    public void onSubmitFailed() {
        super.onSubmitFailed();
        // A network error offers a retry that resubmits with the elapsed time at the moment of the
        // retry. Any other failure only lets the user leave.
        if (NetReceiver.isNetworkError(this)) {
            DialogHelper.showDialogWithOneButton(this, getString(R.string.tips_title),
                    getString(R.string.exam_submit_failed_net_error),
                    getString(R.string.retry),
                    new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            ExamDetailActivity.this.showProgressDialog();
                            presenter.submitQuiz(createSubmitRequest());
                        }
                    });
        }
        else {
            DialogHelper.showDialogWithOneButton(this, getString(R.string.tips_title),
                    getString(R.string.exam_submit_failed_api_error),
                    getString(R.string.i_know),
                    new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finishAfterSubmit();
                        }
                    });
        }
    }
}
