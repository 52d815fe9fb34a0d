/*
 * Runs a stepped interview exercise as pages of a pager whose fragments are owned by
 * ExerciseBeforeExamPresenter. On create it takes a quiz detail from the intent, or has the
 * presenter load one by quiz id, and the presenter reports back through the DetailView methods:
 * loading, errors, countdown page jumps and submit results. Step taps, the previous and next
 * callbacks, and countdowns all call switchPage, which moves the pager, swaps the step indicator
 * image and logs a tab-switch event naming the tab being left. Back presses close the screen
 * directly while loading or an error is showing; otherwise the current page may consume them, and
 * failing that a quit dialog wires its submit, restart, continue and save-and-quit choices to
 * presenter calls.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.titlebar.StatusBarUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.bean.request.QuizDetailRequest;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.QuizDetailResponse;
import elearning.bean.response.SubmitResponse;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.boutique.teachercert.presenter.ExerciseBeforeExamPresenter;
import elearning.qsxt.course.boutique.teachercert.view.ExerciseBeforeExamQuitDialog;
import elearning.qsxt.course.contract2.DetailPresenter;
import elearning.qsxt.course.contract2.DetailView;
import elearning.qsxt.course.player.PlaybackListener;
import elearning.qsxt.course.player.PlaybackState;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.callback.ToggleCallback;
import elearning.qsxt.utils.misc.ListenerRegistry;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

public class ExerciseInterviewMainActivity extends MVPBaseActivity<DetailView, ExerciseBeforeExamPresenter> implements DetailView, PlaybackListener, ToggleCallback {

    /**
     * Assigned from the layout by ExerciseInterviewMainActivity_ViewBinding, which is why these
     * fields are package-private.
     */
    CustomViewPager viewPager;
    ImageView indicatorBackground;
    ConstraintLayout indicatorContainer;
    ImageView backArrow;
    RelativeLayout emptyContainer;

    private PageAdapter mPageAdapter;
    /**
     * Detail handed over by the prepare screen; when it is null, loadQuizDetail asks the presenter
     * to fetch the quiz by quizId instead.
     */
    private QuizDetailResponse mQuizDetail;
    private ErrorMsgComponent mErrorMsgComponent;
    private ExerciseBeforeExamQuitDialog mQuitDialog;

    private String quizId;
    /**
     * Tab name set by the last switchPage call, sent as the source tab of the next switch event;
     * it is null before the first switch.
     */
    private String currentPageName;
    private boolean submitted;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_exercise_interview_main;
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    public void setPresenter(DetailPresenter presenter) {
    }

    /**
     * Loads the quiz again, as on opening the screen.
     */
    @Override
    public void showRetry() {
        loadQuizDetail();
    }

    @Override
    public void onSubmitExam() {
        presenter.confirmFinalSubmit();
    }

    @Override
    public void onPreviousStep() {
        // Moves one page back and reports the switch. onNextStep below moves one page forward the
        // same way.
        switchPage(viewPager.getCurrentItem() - 1);
    }

    @Override
    public void onNextStep() {
        switchPage(viewPager.getCurrentItem() + 1);
    }

    public void back() {
        // While the quiz is still loading or its error view is up, the activity closes directly,
        // without the quit dialog.
        if (mErrorMsgComponent.isLoading() || mErrorMsgComponent.isErrorShowing()) {
            finish();
            return;
        }

        // the current page may consume the back press
        if (currentPageHandlesBack()) {
            return;
        }

        showQuitDialog();
    }

    public void clickStep(View view) {
        int index = getStepIndex(view);

        // A page whose playback has completed keeps the user on it; see isPageSwitchBlocked.
        if (isPageSwitchBlocked(index)) {
            return;
        }

        switchPage(index);
    }


    @Override
    protected void initPresenter() {
        presenter = new ExerciseBeforeExamPresenter(this);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);

        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Created before loadQuizDetail runs, because that method calls showLoading on it.
        mErrorMsgComponent = new ErrorMsgComponent(this, emptyContainer);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));

        // initData must run before initEvent, which attaches the adapter and the quit dialog that
        // initData creates.
        initData();
        initEvent();

        loadQuizDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mQuitDialog.dismiss();
    }

    @Override
    public void setEditable(boolean editable) {
        // Portrait is forced only when editable is true; the step indicator and status bar are
        // shown in either case.
        if (editable) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        indicatorContainer.setVisibility(View.VISIBLE);
        setStatusBarVisible(true);
    }

    @Override
    public void setLoading(boolean loading) {
        // Landscape is forced only when loading is true; the step indicator and status bar are
        // hidden in either case.
        if (loading) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        indicatorContainer.setVisibility(View.GONE);
        setStatusBarVisible(false);
    }


    @Override
    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void showSubmitResult(SubmitResponse submitResponse) {
        // An answer type of 4 shows the resubmit hint; isQuizAnswered treats the same value
        // as already answered.
        if (presenter.getQuizDetail().getAnswerType() == 4) {
            showToast(this, R.string.exercise_submit_again_hint);
        }

        submitted = true;
        // The result screen is opened only when the quit dialog has submit disabled; both branches
        // end in showEmptyState.
        if (mQuitDialog.isSubmitEnabled()) {
            showEmptyState();

        } else {

            Intent intent = new Intent(this, ExerciseInterviewResultActivity.class);
            intent.putExtra("quizId", presenter.getQuizDetail().getId());
            startActivity(intent);

            showEmptyState();
        }
    }

    @Override
    public void showCountdown(int index) {
        switchPage(index);
    }

    @Override
    public void onSubmitStart() {
        // Clears the loading and error overlays, then makes the pager re-read the presenter's
        // fragment list.
        mErrorMsgComponent.hideLoading();
        mErrorMsgComponent.hideError();
        mPageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSubmitError(ErrorResponse errorResponse) {
        mErrorMsgComponent.hideLoading();
        mErrorMsgComponent.hideError();
        // The step indicator stays hidden while the error view is shown.
        indicatorContainer.setVisibility(View.GONE);

        mErrorMsgComponent.handle(errorResponse);
    }

    @Override
    public void showEmptyState() {
        // Drops listeners registered under the list screen's key before closing.
        ListenerRegistry.getInstance().clearListeners("ExerciseInterviewListActivity");
        finish();
    }

    @Override
    public void showAnswerDetail(String content, String cancelDesc, String confirmDesc, String title, ConfirmListener listener) {
        CommonDialogs.showTextDialog(this, content, cancelDesc, confirmDesc, title, listener);
    }

    /**
     * Maps a page index to its indicator image and analytics tab name. For example,
     * showCountdown(2) shows step3 and logs TrialPresentationPage.
     */
    private void switchPage(int index) {
        viewPager.setCurrentItem(index);

        String tabName;
        switch (index) {
            case 0:
                indicatorBackground.setImageResource(R.drawable.step1);
                tabName = "ClassPreparationPage";
                break;
            case 1:
                indicatorBackground.setImageResource(R.drawable.step2);
                tabName = "StructuralQuestionPage";
                break;
            case 2:
                indicatorBackground.setImageResource(R.drawable.step3);
                tabName = "TrialPresentationPage";
                break;
            case 3:
                indicatorBackground.setImageResource(R.drawable.step4);
                tabName = "PleadingPage";
                break;
            // Indexes outside 0 to 3 only change the logged tab name; the indicator keeps its
            // previous image.
            default:
                tabName = "PreparationPage";
                break;

        }

        // The source tab is null on the first switch, because currentPageName starts unset.
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("PageAction");
        builder.setPageAction("SwitchTab");
        builder.setPageName(PageRegistry.getPageName(this));
        builder.setSourceTab(currentPageName);
        builder.setTab(tabName);
        CrashLogger.release(builder);

        currentPageName = tabName;
    }

    /**
     * Blocked only when the current page is a PlaybackState whose playback has completed and the
     * target differs. For example, on a completed page 1, tapping step 3 is ignored, while tapping
     * step 2 (index 1) is let through.
     */
    private boolean isPageSwitchBlocked(int index) {
        int preIndex = viewPager.getCurrentItem();
        BaseFragment fragment = presenter.getFragments().get(preIndex);
        if (!(fragment instanceof PlaybackState)) {
            return false;
        }

        return preIndex != index && ((PlaybackState) fragment).isCompleted();
    }

    private boolean currentPageHandlesBack() {
        BaseFragment fragment = presenter.getFragments().get(viewPager.getCurrentItem());
        if (!(fragment instanceof PlaybackState)) {
            return false;
        }

        return ((PlaybackState) fragment).isReady();
    }

    private void showQuitDialog() {
        mQuitDialog.show();
    }

    private boolean isQuizAnswered() {
        // The status is -1 when the caller passed none, so it can only count as answered through
        // the detail.
        int answerStatus = getIntent().getIntExtra("quizAnswerStatus", -1);

        boolean answered = mQuizDetail != null && mQuizDetail.getAnswerType() == 4;
        return answered || (answerStatus == 4);
    }

    private void initData() {
        mQuizDetail = (QuizDetailResponse) getIntent().getSerializableExtra("quizDetailResponse");
        loadQuizId();
        // Must follow the mQuizDetail assignment above, because isQuizAnswered reads it to
        // configure the dialog.
        mQuitDialog = new ExerciseBeforeExamQuitDialog(this, isQuizAnswered());

        mPageAdapter = new PageAdapter(getSupportFragmentManager());
        // Keeps every page within four positions of the current one alive, so step fragments are
        // not destroyed on switching.
        viewPager.setOffscreenPageLimit(4);
    }

    private void initEvent() {
        viewPager.setAdapter(mPageAdapter);
        mQuitDialog.setListener(new ExerciseBeforeExamQuitDialog.ExamQuitListener() {
            @Override
            public void submitExam() {
                onSubmitExam();
                mQuitDialog.dismiss();
            }

            @Override
            public void restartExam() {
                presenter.submitForInterview();
                mQuitDialog.dismiss();
            }

            @Override
            public void continueExam() {
                mQuitDialog.dismiss();
            }

            @Override
            public void saveAndQuit() {
                presenter.confirmAndSubmitAnswers();
                mQuitDialog.dismiss();
            }
        });
    }

    /**
     * linear1, and any other view, falls to the default and maps to the first step.
     */
    private int getStepIndex(View view) {
        switch (view.getId()) {
            case R.id.linear2:
                return 1;

            case R.id.linear3:
                return 2;

            case R.id.linear4:
                return 3;

            default:
                return 0;
        }
    }

    /**
     * Reads the count and items straight from the presenter's fragment list on each call, so
     * notifyDataSetChanged is how changes to that list reach the pager.
     */
    class PageAdapter extends FragmentPagerAdapter {
        PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return presenter.getFragments().get(position);
        }

        @Override
        public int getCount() {
            return presenter.getFragments().size();
        }
    }

    private void loadQuizId() {
        quizId = getIntent().getStringExtra("quizId");
        // A detail passed in overrides the intent's quizId; the prepare screen passes only the
        // detail, so the id comes from it.
        if (mQuizDetail != null) {
            quizId = mQuizDetail.getId();
        }
    }

    private void loadQuizDetail() {
        mErrorMsgComponent.showLoading();

        // showRetry also comes here, and with a detail already held it is handed over again rather
        // than fetched.
        if (mQuizDetail == null) {
            presenter.loadQuizDetail(new QuizDetailRequest(quizId));
        } else {
            presenter.setQuizDetail(mQuizDetail);
        }
    }

    private void showToast(Context context, int msgResId) {
        ToastUtil.toast(context, msgResId);
    }
}
