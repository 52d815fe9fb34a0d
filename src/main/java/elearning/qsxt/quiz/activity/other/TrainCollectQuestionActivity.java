/*
 * Browses collected training questions grouped by key. loadQuizDetail reads the question type and,
 * unless a key was already chosen, the collection key from the intent. It then takes that group's
 * list from QuestionClassifier, renumbers it and shows it from index 0. On the last page a
 * ContinueView appears in resultContainer; choosing another key hides it and reloads with that
 * key, so collectionKey carries over between loads.
 */
package elearning.qsxt.quiz.activity.other;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obrario.libcommon.dialog.CustomDialogUtils;

import elearning.qsxt.course.train.exam.group.QuestionClassifier;
import elearning.qsxt.course.train.view.ContinueView;
import elearning.qsxt.question.view.ChoiceViewFactory;
import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.quiz.activity.BasePaperActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.QuizStudyTracker;

import java.util.List;

public class TrainCollectQuestionActivity extends BasePaperActivity {

    private ContinueView continueView;

    private String collectionKey;
    private int questionType;

    @Override
    protected View createHeaderView() {
        return ChoiceViewFactory.inflateFallbackView(this, answerCategory);
    }

    @Override
    protected View createOptionMenu() {
        return ItemViewFactory.inflateQuestionView(this, answerCategory);
    }

    /**
     * The guide appears at most once. The flag is cleared before showing, and only for a no-answer
     * question type on an activity that is not finishing.
     */
    private void showGuideIfNeeded() {
        if (LocalCacheUtils.isShowQuizGuid()
                && presenter.isNoAnswerType()
                && !isFinishing()) {
            LocalCacheUtils.setHideQuizGuide();
            CustomDialogUtils.showGuidDialog(this, 2131493479, 2131296767);
        }
    }

    @Override
    protected void initAnswerSheet() {
        super.initAnswerSheet();
        // Collected questions are only browsed, so the answer sheet offers no submit.
        answerSheet.hideSubmit();
    }

    @Override
    protected void loadQuizDetail() {
        QuizStudyTracker.switchPage("LikedQuestionDetailPage", quizId);
        questionType = getIntent().getIntExtra("curType", 0);
        // A key already chosen through ContinueView wins over the intent's value, so reloads open
        // the newly chosen group.
        collectionKey = TextUtils.isEmpty(collectionKey) ? getIntent().getStringExtra("collection_key_name") : collectionKey;
        presenter.setQuestions((List) QuestionClassifier.getInstance().getMap(questionType).get(collectionKey));
        presenter.renumberQuestions();
        showSubmitDialog();
        showScore(0, 0);
        QuizStudyTracker.switchPage("AnswerPage", quizId);
    }

    @Override
    protected void initPaperTitleBar() {
        super.initPaperTitleBar();
        if (ItemViewFactory.isSpecialType(answerCategory)) {
            bindCollectButtons(ItemViewFactory.getColumnSpan(answerCategory));
        }
        initBackButton();

        showGuideIfNeeded();
    }

    @Override
    protected void showLastPageTip() {
        // The view is created once and reused; later calls only make the container visible again.
        // Selecting a key hides the container, stores the key, refreshes the view and reloads.
        if (continueView == null) {
            continueView = new ContinueView(this, new ContinueView.ContinueListener() {
                @Override
                public void onKeySelected(String key) {
                    resultContainer.setVisibility(View.GONE);
                    collectionKey = key;
                    continueView.refresh();
                    loadQuizDetail();
                }

                @Override
                public void onFinish() {
                    finish();
                }
            }, collectionKey, questionType);
            continueView.updateView();
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            continueView.setLayoutParams(params);
            resultContainer.removeAllViews();
            resultContainer.addView(continueView);
        }
        resultContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected int getPaperMode() {
        return 0;
    }
}
