/*
 * Runs a timed exam paper on top of the shared paper activity, with optional face capture.
 * onCreate reads the exam end time and the face-capture flag, then sets up the title. When the
 * paper is shown, showSubmitDialog either starts the countdown and face capture at once or first
 * asks through a time-limit dialog, depending on the quiz detail's answer type. Each one-second
 * tick raises elapsedSeconds and displays remainSeconds minus it; when elapsed reaches remaining,
 * the paper is submitted automatically. showLoading, showSubmitResult and onDestroy stop the
 * countdown, and submissions report the previously spent time plus elapsedSeconds.
 */
package elearning.qsxt.quiz.activity.exam;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.SchedulerHelper;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.course.download2.FaceCapture;
import elearning.qsxt.question.view.ChoiceViewFactory;
import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.quiz.activity.BasePaperActivity;
import elearning.qsxt.quiz.view.ExamScoreReportView;
import elearning.qsxt.utils.cache.ServerTime;
import elearning.qsxt.utils.callback.CancelListener;
import elearning.qsxt.utils.callback.ConfirmListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DegreeExamActivity extends BasePaperActivity {

    /**
     * paperNameView is filled in replaceHeaderPlaceholder from the header view, so it may still be
     * null when initTitleView runs; both writes to it are guarded.
     */
    private TextView timeView, paperNameView;
    // 经过的时长
    private int elapsedSeconds = 0;
    // 剩余时长
    private int remainSeconds;
    // 倒计时
    private Disposable timerDisposable;
    // 考试结束时间
    private long examEndTime = 0;
    // 人脸识别
    private FaceCapture faceRecognizer;

    /**
     * Called when the countdown starts and before the time-up dialog, so remainSeconds is a
     * snapshot at that moment and is not recomputed on each tick.
     */
    private void computeRemainingTime() {
        // Remaining time is the smaller of two limits: seconds left before the exam end time, and
        // seconds left of the paper's own allowance. The millisecond difference is divided down to
        // seconds. Example: end 600 s away, total 1800, already spent 1500 gives min(600, 300) =
        // 300. With no end-time extra, examEndTime stays 0 and only the paper's own allowance
        // applies.
        this.remainSeconds = examEndTime == 0 ? presenter.getQuizDetail().getTotalTime() - presenter.getQuizDetail().getTimeSpend() : Math.min((int) ((examEndTime - ServerTime.currentTime()) / 1000L), presenter.getQuizDetail().getTotalTime() - presenter.getQuizDetail().getTimeSpend());
    }

    private void initTitleView() {
        // The "faceRecognition" extra selects the mode. With capture on, the header shows a fixed
        // label and icon instead of the paper name, and a FaceCapture is created for this quiz and
        // the passed quizType (default 0).
        boolean enablePhoto = getIntent().getBooleanExtra("faceRecognition", false);
        if(enablePhoto){
            if(paperNameView != null){
                paperNameView.setText(getString(2131755559));
                Drawable drawable = getResources().getDrawable(2131231337);
                // setCompoundDrawables draws nothing for a drawable without bounds, so a 22dp
                // square is set first.
                drawable.setBounds(0, 0, DensityUtil.dp2px(22), DensityUtil.dp2px(22));
                paperNameView.setCompoundDrawables(drawable, null, null, null);
            }
            faceRecognizer = new FaceCapture(this, quizId, getIntent().getIntExtra("quizType", 0));
            faceRecognizer.setListener(new FaceCapture.FaceCaptureListener() {
                @Override
                public void onUploadSuccess() {
                    if (isNetworkError()) {
                        showFaceFailDialog();
                    }
                }

                @Override
                public void onRetryRequested() {
                    // Follows the same steps as confirming the back dialog. It builds a request
                    // with action 0 and stops capture before submitting. showLoading then also
                    // stops the countdown.
                    SubmitRequest request = createSubmitRequest();
                    request.setAction(0);
                    pauseFaceRecognition();
                    presenter.submitAndRecordPosition(request);
                    showLoading();
                }
            });
        }else{
            String paperName = getIntent().getStringExtra("paper_name");
            if(paperNameView != null)
                paperNameView.setText(paperName);
        }
    }

    private void initTimeView() {
        // Runs from initPaperTitleBar and shows elapsedSeconds, which is 0 at start. The first
        // tick fires with no delay and replaces it with the remaining time.
        timeView = titleBar.findViewById(butterknife.R.id.time);
        timeView.setText(DateUtil.transSecond2HMS(elapsedSeconds));
    }

    private void pauseFaceRecognition(){
        if(faceRecognizer != null)
            faceRecognizer.stop();
    }

    private void showSubmitConfirm() {
        // Only the confirm button has a listener. Confirming stops capture, submits with action 0
        // and records the position, then showLoading stops the countdown and marks the presenter
        // for refresh.
        CommonDialogs.showTextDialog(this, getString(2131756519), getString(2131756520), getString(com.obrario.libcommon.R.string.cancel), getString(2131756201), new ConfirmListener() {
            @Override
            public void onConfirm() {
                SubmitRequest request = createSubmitRequest();
                request.setAction(0);
                pauseFaceRecognition();
                presenter.submitAndRecordPosition(request);
                showLoading();
            }
        });
    }

    private void showFaceFailDialog() {
        CommonDialogs.showAlert(this, getString(2131755560));
    }

    private void showTimeUpDialog() {
        // remainSeconds is recomputed so the dialog shows the current limit. It is multiplied by
        // 1000 because the converter takes milliseconds, for example 300 s becomes 300000. Confirm
        // starts timing and capture; cancel goes to showLoading instead.
        computeRemainingTime();
        CommonDialogs.showActionDialog(this, getString(2131756858), getString(2131756699, DateUtil.transSecond2Minute(remainSeconds * 1000l)), getString(com.obrario.libcommon.R.string.cancel), getString(2131756698), new CancelListener() {
            @Override
            public void cancel() {
                showLoading();
            }
        }, new ConfirmListener() {
            @Override
            public void onConfirm() {
                startCountdown();
                startFaceRecognition();
            }
        });
    }

    private void startFaceRecognition() {
        if (faceRecognizer != null)
            faceRecognizer.startPreview();
    }

    private void startCountdown() {
        // Disposing any earlier timer first means a restart never leaves two timers ticking
        // against the same elapsedSeconds.
        stopCountdown();
        computeRemainingTime();
        // intervalRange emits from 0 with no initial delay, once per second, up to
        // Integer.MAX_VALUE ticks. Results are observed on the main thread so onCountdownTick can
        // update timeView.
        timerDisposable = Observable.intervalRange(0, Integer.MAX_VALUE, 0, 1, TimeUnit.SECONDS).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(tick -> onCountdownTick(), throwable -> {
        });
    }

    private void stopCountdown() {
        if (timerDisposable != null)
            timerDisposable.dispose();
    }

    private void onCountdownTick(){
        // With remainSeconds 300, ticks raise elapsed to 300 while showing 299 down to 0. The next
        // tick sees 300 >= 300, submits with feedback and disposes the timer. If remaining is
        // already 0 or negative, the first tick submits at once.
        if (elapsedSeconds >= remainSeconds) {
            showProgressDialog();
            presenter.submitWithFeedback(createSubmitRequest());
            stopCountdown();
        } else {
            elapsedSeconds++;
            timeView.setText(DateUtil.transSecond2HMS(remainSeconds - elapsedSeconds));
        }
    }

    @Override
    public void showSubmitDialog() {
        // Per-question scores and paper mode 1 are set before the base dialog logic. Afterwards
        // answer type 0 starts capture and countdown directly, -1 goes through the time-up dialog,
        // and any other value starts neither.
        presenter.setShowQuestionScore(true);
        pagerAdapter.setMode(getPaperMode());
        super.showSubmitDialog();
        if(presenter.getQuizDetail().getAnswerType() == 0){
            startFaceRecognition();
            startCountdown();
        }else if(presenter.getQuizDetail().getAnswerType() == -1){
            showTimeUpDialog();
        }
    }

    @Override
    public void showSubmitResult(SubmitResponse submitResponse, boolean auto) {
        // After the base result handling, capture and countdown stop and a full-size score report
        // is placed in resultContainer. Its back action reloads through showLoading.
        super.showSubmitResult(submitResponse, auto);
        pauseFaceRecognition();
        stopCountdown();
        ExamScoreReportView reportView = new ExamScoreReportView(this, new ExamScoreReportView.OnBackListener() {
            @Override
            public void onBack() {
                showLoading();
            }
        });
        reportView.setScore(presenter.getQuizDetail().getTotalScore());
        reportView.setSubjective(presenter.hasSubjectiveQuestion());
        reportView.setSubmitResponse(submitResponse);
        reportView.showIn(resultContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showLoading() {
        // Stopping the countdown and flagging a refresh before the base load means timing restarts
        // only when showSubmitDialog runs again.
        stopCountdown();
        presenter.setRefresh(true);
        super.showLoading();
    }

    @Override
    protected int getPaperMode() {
        return 1;
    }

    @Override
    protected View createHeaderView() {
        return ChoiceViewFactory.inflateFallbackView(this, answerCategory);
    }

    @Override
    protected View createOptionMenu(){
        return ItemViewFactory.inflateQuestionView(this, answerCategory);
    }

    @Override
    protected QuizDetailRequest createQuizDetailRequest(){
        return new QuizDetailRequest(quizId);
    }

    @Override
    protected SubmitRequest createSubmitRequest(){
        // Reported time is the time already stored in the quiz detail plus this session's
        // elapsedSeconds, for example 1500 + 120 = 1620.
        return new SubmitRequest(quizId, 1, presenter.getQuizDetail().getTimeSpend() + elapsedSeconds);
    }

    @Override
    protected void initAnswerSheet(){
        super.initAnswerSheet();
        answerSheet.setSubmitText(getString(2131756781));
    }

    @Override
    protected void replaceHeaderPlaceholder(){
        super.replaceHeaderPlaceholder();
        paperNameView = (TextView) headerView.findViewById(2131297906);
    }

    @Override
    protected void initPaperTitleBar() {
        super.initPaperTitleBar();
        initTimeView();
        initBackButton();
    }

    @Override
    public void submitPaper() {
        // Only the confirm message differs, depending on whether every question has an answer.
        if (presenter.allAnswered())
            showConfirmDialog(getString(2131755683));
        else
            showConfirmDialog(getString(2131755684));
    }

    @Override
    public void showEmptyState() {
        // Capture is paused. On a network error, confirming resubmits the answers with feedback;
        // otherwise confirming reloads through showLoading.
        super.showEmptyState();
        pauseFaceRecognition();
        if (NetReceiver.isNetworkError(this)) {
            CommonDialogs.showTitledDialog(this, getString(com.obrario.libcommon.R.string.tips_title), getString(2131755682), getString(2131756584), new ConfirmListener() {
                @Override
                public void onConfirm() {
                    showProgressDialog();
                    presenter.submitWithFeedback(createSubmitRequest());
                }
            });
        } else {
            CommonDialogs.showTitledDialog(this, getString(com.obrario.libcommon.R.string.tips_title), getString(2131755681), getString(2131755781), new ConfirmListener() {
                @Override
                public void onConfirm() {
                    showLoading();
                }
            });
        }
    }

    @Override
    protected void back() {
        // While loading or showing an error there is nothing to submit, so the activity just
        // closes. Otherwise back first closes the answer sheet, leaves the result view by
        // reloading, or else asks to submit.
        if (errorMsgComponent.isLoading() || errorMsgComponent.isErrorShowing()) {
            finish();
            return;
        }
        if (answerSheet.isShowing())
            dismissAnswerSheet();
        else if (resultContainer.getVisibility() == View.VISIBLE)
            showLoading();
        else
            showSubmitConfirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on for the timed exam. A missing end-time extra leaves examEndTime at
        // 0, which computeRemainingTime treats as no end-time limit.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        examEndTime = getIntent().getLongExtra("examEndTimeParam", 0);
        initTitleView();
    }

    @Override
    protected void onDestroy(){
        // The timer is disposed before the base teardown so no tick touches views of a destroyed
        // activity.
        stopCountdown();
        faceRecognizer = null;
        super.onDestroy();
    }
}
