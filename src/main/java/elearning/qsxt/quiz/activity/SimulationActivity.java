/*
 * Runs a timed practice quiz: answering with a running clock, submit, a score report, review of
 * all or only wrong answers, retest, and a hand-off to SelfRatingActivity for subjective
 * questions. showLoading is the hub that sets the clock and adapter mode from the presenter's
 * detail, answer type and pending-reset flag, so callers set the mode and the flag before calling
 * it. spendTime is shared by the clock, the submit request, the report and the rating hand-off.
 * Review uses mode 3 for all answers and mode 4 for wrong answers, and closePage rebuilds the
 * report when a review is left.
 */
package elearning.qsxt.quiz.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;
import elearning.SchedulerHelper;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.common.ui.DialogHelper;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.quiz.view.ScoreReportView;
import elearning.qsxt.utils.PageTracker;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.util.dialog.CancelListener;
import elearning.qsxt.utils.util.dialog.ConfirmListener;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SimulationActivity extends BaseQuizDetailActivity {
    /**
     * Read once in readQuizId and given to the report as its has-subjective flag.
     */
    private boolean allowSelfRating;
    TextView timeView;
    String quizTitle;
    /**
     * Set only by this class's createSubmitRequest; onSubmitSuccess treats null as meaning no
     * submit was made here.
     */
    SubmitRequest submitRequest;
    /**
     * Response returned by SelfRatingActivity; it takes precedence over submitResponse when the
     * report is rebuilt.
     */
    private SubmitResponse lastSubmitResponse;
    /**
     * Last submit result in this session; once it is set, showLoading stops reloading spendTime
     * from the detail.
     */
    SubmitResponse submitResponse;
    private ScoreReportView scoreReportView;
    /**
     * Current clock subscription; it is replaced on each restart and disposed by stopTimer.
     */
    private Disposable timerDisposable;
    /**
     * Seconds spent, advanced once per clock tick.
     */
    private int spendTime = 0;

    @Override
    protected View createHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.quiz_simulation_exam_header, null);
        bindCollectButton();
        setSubmitText(getString(R.string.submit_quiz));
        quizTitle = getIntent().getStringExtra("quizTitle");
        ((TextView) headerView.findViewById(R.id.question_from)).setText(quizTitle);
        timeView = (TextView) headerView.findViewById(com.kf5.sdk.R.id.time);
        // Shows the starting value before the first tick.
        this.timeView.setText(DateUtil.transSecond2HMS(spendTime));
        return headerView;
    }

    @Override
    public void showLoading() {
        // The timer base comes from the stored detail until a submit in this session. Modes 3 and 4 hide the timer. Answer
        // type -1 or a pending reset counts from 0, and type 0 resumes from the stored time. Other
        // types leave the timer untouched.
        if (this.submitResponse == null) {
            spendTime = presenter.getQuizDetail().getTimeSpend();
        }
        if (quizDetailAdapter.getMode() == 3 || quizDetailAdapter.getMode() == 4) {
            timeView.setVisibility(View.GONE);
        } else if (presenter.getQuizDetail().getAnswerType() == -1 || presenter.isPendingReset()) {
            showCountDown(0);
            quizDetailAdapter.setPracticeMode();
            answerSheetAdapter.setMode(quizDetailAdapter.getMode());
        } else if (presenter.getQuizDetail().getAnswerType() == 0) {
            quizDetailAdapter.setPracticeMode();
            answerSheetAdapter.setMode(quizDetailAdapter.getMode());
            showCountDown(spendTime);
        }
        super.showLoading();
    }

    private void showCountDown(int spendTimeBase) {
        // Disposes any earlier clock first, so only one subscription advances spendTime.
        stopTimer();
        this.timeView.setVisibility(View.VISIBLE);
        spendTime = spendTimeBase;
        // Emits at once and then every second, so the display moves from base to base + 1
        // immediately; e.g. a base of 120 shows 121 first. Ticks are observed on the scheduler
        // SchedulerHelper selects for the main thread, since they update the view.
        timerDisposable = Observable.intervalRange(0, 2147483647L, 0, 1, TimeUnit.SECONDS).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long second) {
                SimulationActivity.this.initComprehendOption();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Timer errors are ignored
            }
        });
    }

    private void initComprehendOption() {
        // Advances the clock one second and redraws it as hours, minutes and seconds.
        spendTime++;
        this.timeView.setText(DateUtil.transSecond2HMS(spendTime));
    }

    private void stopTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    @Override
    protected QuizDetailRequest createQuizDetailRequest() {
        return new QuizDetailRequest(quizId);
    }

    @Override
    protected SubmitRequest createSubmitRequest() {
        // The request carries the elapsed seconds and is kept in the field for onSubmitSuccess.
        submitRequest = new SubmitRequest(quizId, 1, spendTime);
        return this.submitRequest;
    }

    /**
     * Stops the clock, keeps the response and picks what follows. Without the allowSelfRating
     * extra, the report appears. With it, a submit made here on a quiz with subjective questions
     * leads to rating. Otherwise a special answer type offers to continue rating, citing the index
     * of the rated question among the subjective ones, and any other case shows the report.
     */
    @Override
    public void onSubmitSuccess(SubmitResponse submitResponse) {
        super.onSubmitSuccess(submitResponse);
        this.submitResponse = submitResponse;
        stopTimer();
        if (getIntent().getBooleanExtra("allowSelfRating", false)) {
            if (submitRequest == null || !this.presenter.hasSubjectiveQuestion()) {
                if (this.presenter.isSpecialAnswerType()) {
                    showSelfRatingDialog(getString(R.string.contiue_rating, new Object[]{Integer.valueOf(this.presenter.indexOfRatedQuestion(quizId, presenter.filterSubjectiveQuestions(this.presenter.getQuestions())))}));
                } else {
                    showScoreReport(submitResponse);
                }
            } else {
                showSelfRatingDialog(getString(R.string.submit_success_and_judge));
            }
        } else {
            showScoreReport(submitResponse);
        }
    }

    /**
     * Builds the report over the result container and wires its buttons to review, retest and
     * leave. Question type is 0 with both objective and subjective questions, 1 with only
     * objective ones, 2 with only subjective ones and -1 with neither.
     */
    private void showScoreReport(SubmitResponse response) {
        scoreReportView = new ScoreReportView(this, new ScoreReportView.ActionListener() {
            @Override
            public void onErrorAnalysis() {
                SimulationActivity.this.setWrongAnalysis();
            }

            @Override
            public void onAnalysis() {
                SimulationActivity.this.setAllAnalysis();
            }

            @Override
            public void onRetest() {
                SimulationActivity.this.resetAnswers();
            }

            @Override
            public void onBack() {
                SimulationActivity.this.finishAfterSubmit();
            }
        }).setResponse(response).setSpendSeconds(spendTime).setQuestionType(this.presenter.hasObjectiveQuestion() ? this.presenter.hasSubjectiveQuestion() ? 0 : 1 : this.presenter.hasSubjectiveQuestion() ? 2 : -1)
                .setShowTotalScore(this.presenter.getQuizDetail().hasScore()).setHasSubjective(allowSelfRating)
                .showIn(resultContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private void setWrongAnalysis() {
        showProgress(0, -1);
        List<Question> wrongQuestions = presenter.getWrongQuestions();
        // With no wrong questions only a toast is shown and the report stays; the review setup
        // below runs only when there is something to review.
        if (ListUtil.isEmpty(wrongQuestions)) {
            showToast(getString(R.string.no_wrong_answer_analysis));
            return;
        }
        quizDetailAdapter.setMode(4);
        answerSheetAdapter.setMode(quizDetailAdapter.getMode());
        refreshTitleBar();
        scoreReportView.clear();
        answerSheetHide();
        submit.setVisibility(View.GONE);
        // The wrong questions replace the list; closePage restores the original list when the
        // review is left.
        presenter.replaceQuestions(wrongQuestions);
        // Cleared before showLoading so the timer is not restarted; mode 4 hides it.
        presenter.setPendingReset(false);
        showLoading();
        // Reshows the page the pager is on, under the new mode.
        showQuestion(viewPager.getCurrentItem());
        PageTracker.switchPage("WrongAnalysisPage", quizId);
    }

    private void setAllAnalysis() {
        showProgress(0, -1);
        quizDetailAdapter.setMode(3);
        answerSheetAdapter.setMode(quizDetailAdapter.getMode());
        refreshTitleBar();
        scoreReportView.clear();
        answerSheetHide();
        submit.setVisibility(View.GONE);
        // Cleared before showLoading so the timer is not restarted; mode 3 hides it.
        presenter.setPendingReset(false);
        showLoading();
        showQuestion(viewPager.getCurrentItem());
        PageTracker.switchPage("AllAnalysisPage", quizId);
    }

    private void resetAnswers() {
        quizDetailAdapter.setMode(1);
        answerSheetAdapter.setMode(quizDetailAdapter.getMode());
        submit.setVisibility(View.VISIBLE);
        refreshTitleBar();
        scoreReportView.clear();
        // The clock and the self-rating response are reset, so the next report reflects the new
        // attempt.
        spendTime = 0;
        lastSubmitResponse = null;
        // Set before loadQuizData so that showLoading restarts the timer from 0 and
        // RecommendSimulationActivity reloads through the base path.
        presenter.setPendingReset(true);
        loadQuizData();
        PageTracker.switchPage("AnswerPage", quizId);
    }

    @Override
    protected void closePage() {
        // Order matters. A running load or an error page just finishes. An open answer card or result
        // view is handled before the review and save checks.
        if (errorMsg.isLoading() || errorMsg.isErrorShowing()) {
            finish();
        } else if (answerCardContainer.getVisibility() == View.VISIBLE) {
            answerSheetHide();
        } else if (resultContainer.getVisibility() == View.VISIBLE) {
            finishAfterSubmit();
        } else if (quizDetailAdapter.isResultMode()) {
            // Leaving a review restores mode 0 and the original questions and shows the report
            // again. The report is built from the detail when no response is held. Calls super so
            // the timer stays stopped and the spent time stays as submitted.
            quizDetailAdapter.setMode(0);
            answerSheetAdapter.setMode(quizDetailAdapter.getMode());
            presenter.replaceQuestions(presenter.getOriginalQuestions());
            super.showLoading();
            // The self-rating response takes precedence over this session's submit response.
            showScoreReport(lastSubmitResponse != null ? lastSubmitResponse : this.submitResponse == null ? presenter.buildSubmitResponse(presenter.getQuizDetail()) : this.submitResponse);
            PageTracker.switchPage("ResultPage", quizId);
        } else if (presenter.hasAnyAnswer()) {
            // Unsubmitted answers exist, so the save dialog is offered;
            // RecommendSimulationActivity replaces this step.
            updateComprehendViews();
        } else {
            finishAfterSubmit();
        }
    }

    /**
     * Asks whether to keep unsubmitted answers: declining finishes, and keeping stores a save
     * (action 0) keyed by the current question ids.
     */
    protected void updateComprehendViews() {
        DialogHelper.showFullDialog(this, getString(R.string.save_answer_title), getString(R.string.save_answer_tips), getString(R.string.no_save), getString(R.string.save_answer), new CancelListener() {
            @Override
            public void onCancel() {
                SimulationActivity.this.finishAfterSubmit();
            }
        }, new ConfirmListener() {
            @Override
            public void onConfirm() {
                SubmitRequest submitRequest = SimulationActivity.this.createSubmitRequest();
                submitRequest.setAction(0);
                SimulationActivity.this.presenter.replaceSubmitRecord(submitRequest, SimulationActivity.this.currentQuestion.getQuestionId(), SimulationActivity.this.getCurrentQuestionId());
            }
        });
    }

    private void showSelfRatingDialog(String message) {
        // Only the OK button exists; it opens SelfRatingActivity with the full question list,
        // title, id and time spent, under request code 1, which onActivityResult handles.
        DialogHelper.showDialogWithOneButton(this, getString(R.string.tips_title), message, getString(R.string.ok), new ConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(SimulationActivity.this, SelfRatingActivity.class);
                intent.putExtra("subjectQuestions", (Serializable) SimulationActivity.this.presenter.getQuestions());
                intent.putExtra("quizTitle", SimulationActivity.this.quizTitle);
                intent.putExtra("quizId", SimulationActivity.this.quizId);
                intent.putExtra("spendTime", SimulationActivity.this.spendTime);
                intent.putExtra("title", SimulationActivity.this.getString(R.string.rating_subject_question));
                intent.putExtra("dataTrackQuizType", ResourceUtils.getString(R.string.score_judge_page));
                SimulationActivity.this.startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Any return from rating counts as submitted.
            presenter.setSubmitted(true);
            // 999 is returned by SelfRatingActivity once the rating has been submitted
            if (resultCode == 999) {
                // Kept so that leaving a later review rebuilds the report from the rated result.
                lastSubmitResponse = (SubmitResponse) data.getSerializableExtra("submitResponse");
                presenter.replaceQuestions((List) data.getSerializableExtra("studentQuestion"));
                // super.showLoading skips this class's clock handling, so the stopped clock stays
                // stopped.
                super.showLoading();
                showScoreReport(lastSubmitResponse);
            } else {
                // A save or a back press in rating ends the quiz page.
                finishAfterSubmit();
            }
        } else if (isPhotoUploadType(requestCode)) {
            // Photo upload results go to the base class; any other request code finishes the page.
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            finishAfterSubmit();
        }
    }

    @Override
    protected void readQuizId() {
        super.readQuizId();
        allowSelfRating = getIntent().getBooleanExtra("allowSelfRating", false);
    }

    @Override
    public void finishAfterSubmit() {
        // The clock is disposed before the base class finishes.
        stopTimer();
        super.finishAfterSubmit();
    }

    @Override
    public void onSubmitFailed() {
        super.onSubmitFailed();
        // The message depends on whether the failure is a network error.
        showToast(getString(NetReceiver.isNetworkError(this) ? R.string.simulate_submit_failed_net_error : R.string.simulate_submit_failed_api_error));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the clock so it stops ticking once the activity is gone.
        stopTimer();
    }
}
