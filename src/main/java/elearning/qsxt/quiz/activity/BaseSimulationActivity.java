/*
 * Runs a timed mock exam on top of the shared paper screen: a one-second RxJava timer counts
 * `spendTime` while the user answers, and it stops on exit prompts, on submit and on destroy.
 * After submission the page either shows a score report or, for papers with subjective questions
 * and analysis enabled, prompts for a self-rating in `SelfRatingActivity` started with request
 * code 1. `onActivityResult` feeds that rating's result back into the score report. The report's
 * buttons drive retest, wrong-only analysis and full analysis, all of which read their questions
 * from the shared `WrongQuestionHolder` singleton.
 */
package elearning.qsxt.quiz.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.listener.OnBindViewListener;
import com.obrario.libcommon.dialog.listener.OnViewClickListener;
import com.obrario.libcommon.dialog.view.BindViewHolder;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;

import elearning.SchedulerHelper;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.QuizDetailResponse;
import elearning.bean.response.SubmitResponse;
import elearning.disposable.R;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.question.bean.WrongQuestionHolder;
import elearning.qsxt.quiz.activity.other.SelfRatingActivity;
import elearning.qsxt.quiz.view.ScoreReportView;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.QuizStudyTracker;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.callback.CancelListener;
import elearning.qsxt.utils.callback.ConfirmListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 模考的基类，增加了计时器的功能
 */
public abstract class BaseSimulationActivity extends BasePaperActivity {

    /**
     * Seconds spent on the current attempt; it is sent in the submit request, shown in the title
     * bar and passed to the score report and the self-rating page.
     */
    private int spendTime = 0;
    private TextView timeView;
    private ScoreReportView scoreReportView;
    /**
     * Stays null until a self-rating returns a result; while it is set, `showLoading` hands it
     * back to the caller with a refresh flag instead of running the normal leave path.
     */
    private Intent resultIntent;
    /**
     * Handle of the running timer; `trackQuizData` disposes it, and `updatePageFlags` replaces it.
     */
    private Disposable timerDisposable;
    private String paperName;

    /**
     * Opens the wrong-only analysis after the score report; when the holder has no wrong questions
     * it only shows a toast, so the analysis page never opens with an empty list.
     */
    private void setupPageListener() {
        List<Question> wrongQuestions = WrongQuestionHolder.getInstance().getWrongQuestions();
        if (ListUtil.isEmpty(wrongQuestions)) {
            showToast(getString(R.string.no_wrong_question));
            return;
        }
        WrongQuestionHolder.getInstance().setAllShowMyAnswer(true);
        openWrongAnalysis();
    }

    // 自评前的提示文字
    private String showFirstPageTip() {
        // A result of -1 means no sequence was found, so the tip without a count is used;
        // otherwise the count is formatted into the other tip.
        int count = presenter.findSequence(quizId);
        return count != -1 ? getString(2131755456, count) : getString(2131755455);
    }

    @Override
    protected void showLastPageTip() {
        showAnswerSheet();
    }

    // 初始化计时器
    private void initTimerView() {

        // The time view and exit button are looked up by id and may be absent from a given title
        // bar layout, so both are null-checked before use.
        timeView = titleBar.findViewById(R.id.time);
        if (timeView != null) {
            timeView.setText(DateUtil.transSecond2HMS(spendTime));
        }

        // 点击退出时的弹窗
        ImageView btnExit = titleBar.findViewById(R.id.exit);
        if (btnExit != null) {
            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExitDialog();
                }
            });
        }
    }

    /**
     * Starts a retest: clears the report, resets the presenter, clears `resultIntent` so a later
     * leave no longer returns the refresh flag, and restarts the timer from 0.
     */
    private void resetPaper() {
        spendTime = 0;
        scoreReportView.clear();
        presenter.reset();
        resultIntent = null;
        updatePageFlags(0);
        QuizStudyTracker.switchPage("AnswerPage", quizId);
    }

    private void showExitDialog() {
        // Stops the timer while the dialog is open; only the continue button restarts it from the
        // current `spendTime`, so time spent in the dialog is not counted.
        trackQuizData();
        CommonDialogs.showCustomDialog(this, R.layout.dialog_quiz_exit, new OnBindViewListener() {
            @Override
            public void bindView(BindViewHolder holder) {
                holder.setText(R.id.btn_continue, getString(R.string.continue_answer));
                holder.setText(R.id.message, getString(R.string.exam_count_tips, DateUtil.transSecond2HMS(spendTime)));
            }
        }, new OnViewClickListener() {
            @Override
            public void onViewClick(BaseDialogFragment dialog, BindViewHolder holder, View v) {
                if (v.getId() == R.id.btn_continue) {
                    updatePageFlags(spendTime);
                    dialog.dismiss();
                }
            }
        }, false, R.id.btn_continue);
    }

    // 记时
    private void tickTimer() {
        ++spendTime;
        if (timeView != null) {
            timeView.setText(DateUtil.transSecond2HMS(spendTime));
        }
    }

    /**
     * Restarts counting from `time`. Disposing the old timer first keeps only one subscription
     * ticking. Because the initial delay is 0, the first tick runs at once: `updatePageFlags(0)`
     * shows 1 second immediately, then adds one each second on the main thread. Errors are
     * swallowed by the empty consumer.
     */
    private void updatePageFlags(int time) {
        trackQuizData();
        if (timeView != null) {
            timeView.setVisibility(View.VISIBLE);
        }
        spendTime = time;
        // 模拟考试页面计时
        timerDisposable = Observable.intervalRange(0, Integer.MAX_VALUE, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
            .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    tickTimer();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) {
                }
            });
    }

    /**
     * 停止计时后退出页面，重做过的试卷会通知列表刷新
     */
    @Override
    public void showLoading() {
        // The timer is stopped on every path so nothing keeps ticking after the page leaves.
        trackQuizData();
        if (resultIntent != null) {
            // 重做成功，刷新上次列表
            resultIntent.putExtra("refreshQuizList", true);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        } else {
            super.showLoading();
        }
    }

    @Override
    protected View createHeaderView() {
        return LayoutInflater.from(this).inflate(R.layout.empty_view, null);
    }

    @Override
    protected QuizDetailRequest createQuizDetailRequest() {
        return new QuizDetailRequest(quizId);
    }

    @Override
    protected SubmitRequest createSubmitRequest() {
        // The submit request carries the elapsed seconds; `showComprehendOption` reuses it and
        // changes its action to 0.
        return new SubmitRequest(quizId, 1, spendTime);
    }

    @Override
    protected void initAnswerSheet() {
        super.initAnswerSheet();
        answerSheet.setSubmitText(getString(R.string.key));
    }

    @Override
    protected void replaceHeaderPlaceholder() {
        super.replaceHeaderPlaceholder();
        Intent data = getIntent();
        // Reads the paper name once here; it is reused later when launching the self-rating page.
        paperName = data.getStringExtra("paper_name");
        TextView paperTitle = headerView.findViewById(R.id.tv_quiz_name);
        paperTitle.setText(paperName);
    }

    @Override
    protected void initPaperTitleBar() {
        super.initPaperTitleBar();

        initTimerView();
        initBackButton();
    }

    @Override
    public void showEmptyState() {
        super.showEmptyState();
        // The toast tells a network failure apart from a paper that is really empty.
        int textId = NetReceiver.isNetworkError(this) ? R.string.sorry_toast : R.string.text_empty_page;
        showToast(getString(textId));
    }

    public void getUnfinishedMessage() {
        // The guide shows at most once: the stored flag is cleared before the dialog opens, and
        // nothing shows if the activity is already finishing.
        if (LocalCacheUtils.isShowQuizGuid() && presenter.isNoAnswerType()) {
            if (!isFinishing()) {
                LocalCacheUtils.setHideQuizGuide();
                CustomDialogUtils.showGuidDialog(this, R.layout.layout_guide_quiz, R.id.rl_container);
            }
        }
    }

    /**
     * Asked when leaving with answers given. Cancel leaves the page without submitting. Confirm
     * submits the current answers with action 0 through `submitAndRecordPosition`.
     */
    protected void showComprehendOption() {
        CommonDialogs.showActionDialog(this, getString(R.string.warning_existing_practice),
            getString(R.string.warning_simulation_message),
            getString(R.string.dialog_cancel),
            getString(R.string.stop_practice),
            new CancelListener() {
                @Override
                public void cancel() {
                    showLoading();
                }
            }, new ConfirmListener() {
                @Override
                public void onConfirm() {
                    SubmitRequest request = createSubmitRequest();
                    request.setAction(0);
                    presenter.submitAndRecordPosition(request);
                }
            });
    }


    /**
     * 停止计时
     */
    public void trackQuizData() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    @Override
    protected void back() {
        // The order of checks matters: an open answer sheet is closed first, a visible result page
        // leaves directly, and unsaved answers trigger the confirm dialog. While an error is
        // showing, the activity simply finishes.
        if (!errorMsgComponent.isErrorShowing() && !errorMsgComponent.isErrorShowing()) {
            if (answerSheet.isShowing()) {
                dismissAnswerSheet();
            } else if (resultContainer.getVisibility() == View.VISIBLE) {
                showLoading();
            } else if (presenter.hasAnswers()) {
                showComprehendOption();
            } else {
                showLoading();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the self-rating page started by `showTipThenRate`.
        if (requestCode == 1) {
            presenter.setRefresh(true);
            if (resultCode == 999) {
                // For result 999 the data must carry a `SubmitResponse` under "submitResponse";
                // questions are reloaded from the holder because the rating page shares them
                // through it.
                SubmitResponse response = (SubmitResponse) data.getSerializableExtra("submitResponse");
                presenter.setQuestions(WrongQuestionHolder.getInstance().getQuestions());

                // Calls the base `showSubmitDialog` directly, skipping this class's override, so
                // the timer is not restarted when showing the rated result.
                super.showSubmitDialog();
                showScoreReport(response);
                // Keeping the data makes a later leave return `RESULT_OK` with the refresh flag to
                // the list page.
                resultIntent = data;

            } else {
                showLoading();
            }
        } else if (isHandledRequestCode(requestCode)) {
            // Other request codes reach the base class only when isHandledRequestCode accepts them.
            // Otherwise the page is left.
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            showLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so the subscription does not outlive the activity.
        trackQuizData();
    }

    public void showScoreReport(SubmitResponse response) {
        ScoreReportView.ActionListener listener = new ScoreReportView.ActionListener() {
            @Override
            public void onRetest() {
                resetPaper();
            }

            @Override
            public void onBack() {
                showLoading();
            }

            @Override
            public void onErrorAnalysis() {
                setupPageListener();
            }

            @Override
            public void onAnalysis() {
                List<Question> questions = WrongQuestionHolder.getInstance().getQuestions();
                if (ListUtil.isEmpty(questions)) {
                    showToast(getString(R.string.no_wrong_question2));
                } else {
                    WrongQuestionHolder.getInstance().setAllShowMyAnswer(true);
                    openAllAnalysis();
                }
            }
        };

        // Maps the paper's mix for the report: objective and subjective gives 0, objective only
        // gives 1, subjective only gives 2, and neither stays -1.
        int questionType = -1;
        if(presenter.hasObjectQuestion()){
            questionType = presenter.hasSubjectiveQuestion() ? 0 : 1;
        }else if(presenter.hasSubjectiveQuestion()){
            questionType = 2;
        }

        scoreReportView = new ScoreReportView(this, listener)
            .setResponse(response)
            .setSpendSeconds(spendTime)
            .setQuestionType(questionType)
            .setShowTotalScore(presenter.getQuizDetail().hasScore())
            .setHasSubjective(presenter.isShowAnalysis() || answerCategory == 17)
            .showIn(resultContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

    }

    @Override
    protected int getPaperMode() {
        return 1;
    }


    @Override
    public void showSubmitDialog() {
        presenter.setShowQuestionScore(true);
        pagerAdapter.setMode(getPaperMode());
        // Answer type -1 starts counting from 0; answer type 0 resumes from the time the server
        // recorded. Any other type leaves the timer stopped.
        if (presenter.getQuizDetail().getAnswerType() == -1) {
            updatePageFlags(0);
        } else if (presenter.getQuizDetail().getAnswerType() == 0) {
            spendTime = presenter.getQuizDetail().getTimeSpend();
            updatePageFlags(spendTime);
        }
        super.showSubmitDialog();
    }

    @Override
    public void showSubmitResult(SubmitResponse response, boolean timeOut) {
        // The timer stops right after the base result handling, so the `spendTime` passed to the
        // report or the rating page is final.
        super.showSubmitResult(response, timeOut);
        trackQuizData();
        // 判断是否需要填写自评报告
        if (presenter.isShowAnalysis() && presenter.hasSubjectiveQuestion()) {
            // On timeout the rating is started as finished, so the live `spendTime` is passed. For
            // answer types 3 and 1 the rating resumes with the server's time, and no report is
            // shown until the rating returns.
            if (timeOut) {
                showTipThenRate(getString(R.string.warning_self_reparts_need_to_be_closed), true);
            } else {
                QuizDetailResponse quizDetail = presenter.getQuizDetail();
                if (quizDetail != null) {
                    int answerType = quizDetail.getAnswerType();
                    if (answerType == 3 || answerType == 1) {
                        showTipThenRate(showFirstPageTip(), false);
                        return;
                    }
                }
                showScoreReport(response);
            }
        } else {
            showScoreReport(response);
        }
    }

    /**
     * 先提示再自评
     *
     * @param finished true：该自评是答题结束时自动进行的
     *                 false：自评中断，之后再进行的
     */
    public void showTipThenRate(String msg, final boolean finished) {
        CommonDialogs.showTitledDialog(this,
            getString(R.string.tips_title),
            msg,
            getString(R.string.self_reparts_need_to_fill),
            new ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The quiz detail is stored in the shared holder before launching, because the
                    // rating page reads it from there rather than from the intent.
                    WrongQuestionHolder.getInstance().setQuizDetail(presenter.getQuizDetail());
                    Intent intent = new Intent(BaseSimulationActivity.this, SelfRatingActivity.class);
                    intent.putExtra("quiz_page_type", getIntent().getIntExtra("quiz_page_type", 1));
                    intent.putExtra("answer_category", answerCategory);
                    intent.putExtra("paper_name", paperName);
                    intent.putExtra("quizId", quizId);
                    if (finished) {
                        // 是时间到自动自评的，直接传答题时刻的耗时
                        intent.putExtra("spendTime", spendTime);
                    } else {
                        // 是自评报告窗口中断后再自评的，直接取试卷服务端返回的耗时
                        intent.putExtra("spendTime", presenter.getQuizDetail().getTimeSpend());
                    }
                    intent.putExtra("dataTrackQuizType", ResourceUtils.getString(R.string.data_track_test));
                    // Request code 1 routes the result back to the first branch of
                    // `onActivityResult`.
                    startActivityForResult(intent, 1);
                }
            });
    }
}
