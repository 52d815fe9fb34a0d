/*
 * Shows the analysis of every question in a finished paper, read-only and in paper mode 3, using
 * the question list already held by `WrongQuestionHolder` rather than loading it from the network.
 * An optional "maxReviewCount" extra limits how many pages can be viewed. Paging past the limit
 * shows a dialog that can start a campaign through `CampaignLauncher` to unlock more. Leaving
 * reports a switch back to the result page unless the caller opened the analysis without one.
 */
package elearning.qsxt.quiz.activity.analysis;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrario.libcommon.utils.ListUtil;

import elearning.disposable.R;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.question.bean.WrongQuestionHolder;
import elearning.qsxt.question.view.ChoiceViewFactory;
import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.quiz.activity.BasePaperActivity;
import elearning.qsxt.utils.QuizStudyTracker;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.callback.ConfirmListener;

import java.util.List;

public class AllAnalysisActivity extends BasePaperActivity {
    /**
     * A value of 0 (the default when the extra is missing) means no paging limit.
     */
    private int maxReviewCount;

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

        // Uses the holder's full question list, not only the wrong ones; an empty list shows the
        // no-data state and logs the quiz id and category for diagnosis.
        List<Question> wrongQuestions = WrongQuestionHolder.getInstance().getQuestions();
        if (ListUtil.isEmpty(wrongQuestions)) {
            errorMsgComponent.onNoData(getString(R.string.text_no_wrongs));
            CrashLogger.reportError(new Throwable("Empty mQuizId " + quizId + " answerCategory: " + answerCategory));

        } else {
            maxReviewCount = getIntent().getIntExtra("maxReviewCount", 0);
            presenter.setQuestions(wrongQuestions);
            showSubmitDialog();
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
    protected void back() {
        if (answerSheet.isShowing()) {
            dismissAnswerSheet();
        } else {
            finish();
            // 返回结果页时记录页面切换
            if (!getIntent().getBooleanExtra("Jump_To_Analysis_No_Result_Page", false)) {
                QuizStudyTracker.setSubject(getIntent().getStringExtra("primaryCategory"));
                QuizStudyTracker.setTag(getIntent().getStringExtra("secondCategory"));
                QuizStudyTracker.switchPage("ResultPage", quizId);
            }
        }
    }

    @Override
    protected void onPageChangedUpdate(int currentPosition) {
        super.onPageChangedUpdate(currentPosition);
        // Positions are 0-based, so with a limit of 5, moving to position 5 (the sixth page) gives
        // 6 > 5; the dialog appears and the pager steps back to position 4.
        if (maxReviewCount > 0 && currentPosition + 1 > maxReviewCount) {
            showLimitDialog();
            viewPager.setCurrentItem(currentPosition - 1);
        }
    }

    @Override
    public void showSubmitDialog() {
        pagerAdapter.setMode(getPaperMode());
        super.showSubmitDialog();
        // Scores are shown as 0 and 0 because this page only reviews answers.
        showScore(0, 0);

        QuizStudyTracker.setSubject(getIntent().getStringExtra("primaryCategory"));
        QuizStudyTracker.setTag(getIntent().getStringExtra("secondCategory"));
        QuizStudyTracker.switchPage("AllAnalysisPage", quizId);
    }

    private void showLimitDialog() {
        String title = getString(R.string.tips_title);
        String message = getString(R.string.text_welfare_no_longer_read_more);
        String cancel = getString(R.string.cancel);
        String done = getString(R.string.text_welfare_renew);
        CommonDialogs.showTextDialog(this, title, message, cancel, done, new ConfirmListener() {
            @Override
            public void onConfirm() {
                // The campaign id comes from the launching intent.
                startAnalysis(getIntent().getStringExtra("campaignId"));
            }
        });
    }

    private void startAnalysis(String campaignId) {
        showProgressDialog();
        new CampaignLauncher(new CampaignLauncher.Navigator() {
            @Override
            public void showError(String message) {
                dismissProgressWithToast(false, message);
            }

            @Override
            public void navigateTo(Intent data, Class activityClass) {
                // A null target class means there is nowhere to go, so only the progress dialog is
                // hidden.
                if (activityClass != null) {
                    data.setClass(activityContext, activityClass);
                    startActivity(data);
                }
                hideProgress();
            }
        }).launchCampaign(campaignId);
    }

    @Override
    protected int getPaperMode() {
        return 3;
    }
}
