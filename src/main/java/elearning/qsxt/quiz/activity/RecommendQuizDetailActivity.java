/*
 * Shows a recommended quiz from a quiz detail passed in the intent, and fetches nothing unless a
 * retest is pending. Depending on intent flags and the answer type, it opens a read-only full
 * analysis with answers cleared, loads the student's answers to continue, or goes straight to the
 * score report. In self-support mode only the first three questions can be opened, and going
 * further offers a course introduction. On leaving, three or fewer answers finish at once; with
 * more, a collect prompt appears unless the quiz is already known, and progress is then saved with
 * action 0.
 */
package elearning.qsxt.quiz.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import edu.zalteno.qsxt.R;
import elearning.bean.request.FeedbackRequest;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.QuizDetailResponse;
import elearning.qsxt.common.ui.DialogHelper;
import elearning.qsxt.behavior.BehaviorRelatedManager;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.utils.PageTracker;
import elearning.qsxt.utils.util.dialog.CancelListener;
import elearning.qsxt.utils.util.dialog.ConfirmListener;

import java.util.ArrayList;

public class RecommendQuizDetailActivity extends QuizDetailActivity {

    /**
     * Set from the "checkAnalysis" extra: the page is read-only analysis, and closePage finishes
     * without any prompt.
     */
    private boolean checkAnalysisMode = false;
    /**
     * Quiz detail passed in the intent; when present, its id replaces quizId.
     */
    private QuizDetailResponse recommendResponse;
    /**
     * Set from the "isSelfSupport" extra; it limits navigation to the first three questions.
     */
    private boolean selfSupport = false;

    @Override
    public void loadQuizData() {
        // A retest started from the report uses the base loading. Any other load reuses the intent
        // data, and a missing response or empty question list shows the no-data error view.
        if (presenter.isPendingReset()) {
            super.loadQuizData();
        }
        else {
            if (recommendResponse == null || ListUtil.isEmpty(recommendResponse.getStudentQuestions())) {
                showError(new ErrorResponse().erroType(ErrorResponse.ErrorType.NO_DATA).showType(ErrorResponse.ShowType.VIEW));
            }
            else {
                // The detail is handed to the presenter before rendering so the questions exist
                // when showLoading runs.
                presenter.setQuizDetail(recommendResponse);
                showLoading();
                initComprehendOption();
            }
        }
    }

    private void initComprehendOption() {
        if (checkAnalysisMode) {
            //检查习题解析模式
            quizDetailAdapter.setMode(3);
            answerSheetAdapter.setMode(quizDetailAdapter.getMode());
            // Answers are cleared before rendering so the analysis shows no student answers.
            setupAnswerCard();
            showLoading();
            showProgress(0, -1);
            submit.setVisibility(View.GONE);
            PageTracker.setCurrentPage("AllAnalysisPage", recommendResponse.getId());
        }
        else {
            // Types -1 and 0 fetch the student's answers to continue, while 1 to 3 build a submit
            // response locally and show the report. Other values leave the page as rendered.
            switch (recommendResponse.getAnswerType()) {
                case -1:
                case 0:
                    presenter.loadStudentAnswers(createQuizDetailRequest());
                    PageTracker.setCurrentPage("AnswerPage", recommendResponse.getId());
                    break;
                case 1:
                case 2:
                case 3:
                    onSubmitSuccess(presenter.buildSubmitResponse(recommendResponse));
                    PageTracker.setCurrentPage("ResultPage", recommendResponse.getId());
                    break;
            }
        }
    }

    @Override
    protected void readQuizId() {
        super.readQuizId();
        checkAnalysisMode = getIntent().getBooleanExtra("checkAnalysis", false);
        recommendResponse = (QuizDetailResponse) getIntent().getSerializableExtra("quizDetailResponse");
        selfSupport = getIntent().getBooleanExtra("isSelfSupport", false);

        // This runs after the base has read quizId, so a passed-in response's id wins.
        if (recommendResponse != null) {
            quizId = recommendResponse.getId();
        }
    }

    /**
     * A question with a non-null sub-question list has only its children cleared, and the parent
     * keeps its own answer and container. Answers become empty strings.
     */
    private void setupAnswerCard() {
        for (Question question : presenter.getQuestions()) {
            if (question.getSubQuestions() != null) {
                for (Question childQuestion : question.getSubQuestions()) {
                    childQuestion.setShowMyAnswerContainer(false);
                    childQuestion.setStudentAnswer("");
                }
            }
            else {
                question.setShowMyAnswerContainer(false);
                question.setStudentAnswer("");
            }
        }
    }

    @Override
    protected void showQuestion(int position) {
        super.showQuestion(position);
        // position + 1 > 3 means the fourth question or later: opening position 3 shows the course
        // prompt and moves back to position 2.
        if (selfSupport && position + 1 > 3) {
            updateCollectButton();
            viewPager.setCurrentItem(position - 1);
        }
    }

    @Override
    protected void selectAnswerCardItem(int index, int subIndex) {
        // The answer card applies the same limit, but only shows the prompt and does not move the
        // pager.
        if (selfSupport && index + 1 > 3) {
            updateCollectButton();
        } else {
            super.selectAnswerCardItem(index, subIndex);
        }
    }

    @Override
    protected void closePage() {
        // Analysis mode has nothing to save, so the page closes directly.
        if (checkAnalysisMode) {
            finish();
            return;
        }

        super.closePage();
    }

    private void updateCollectButton() {
        DialogHelper.showDialogWithTwoButtons(this, getString(R.string.tips_title),
                getString(R.string.introduce_course_tip),
                getString(R.string.cancel), getString(R.string.show_course_introduce), new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The campaign id comes from the "campaignId" extra.
                        openCampaign(getIntent().getStringExtra("campaignId"));
                    }
                });
    }

    @Override
    protected void updateComprehendViews() {
        int currentSubIndex = getCurrentSubIndex();
        if (currentSubIndex <= 3) {
            //作答不超过3题时直接退出
            finish();
        }
        else {
            // Quizzes already known to BehaviorRelatedManager get the plain save prompt. Others
            // are first offered for collecting, with the answered count in the message.
            if (BehaviorRelatedManager.getInstance().containsId(quizId)) {
                super.updateComprehendViews();
            }
            else {
                DialogHelper.showFullDialog(this,
                        getString(R.string.tips_title),
                        getString(R.string.recommend_quiz_tip, currentSubIndex),
                        getString(R.string.no_need), getString(R.string.collect),
                        new CancelListener() {
                            @Override
                            public void onCancel() {
                                finishAfterSubmit();
                            }
                        }, new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                RecommendQuizDetailActivity.this.showProgressDialog();
                                // Whether collecting succeeds or fails, a toast shows and progress
                                // is saved anyway.
                                BehaviorRelatedManager.getInstance().submitFeedback(buildFeedbackRequest(quizId),
                                        new BehaviorRelatedManager.BehaviorCallback() {
                                            @Override
                                            public void onSuccess() {
                                                ToastUtil.toast(RecommendQuizDetailActivity.this, R.string.collect_success);
                                                toggleAnswerCard();
                                            }

                                            @Override
                                            public void onError(String message) {
                                                ToastUtil.toast(RecommendQuizDetailActivity.this, R.string.collect_failed);
                                                toggleAnswerCard();
                                            }
                                        });
                            }
                        });
            }
        }
    }

    private void toggleAnswerCard() {
        // Hides the progress shown when collect was confirmed, then saves with action 0;
        // currentQuestion must be non-null.
        hideProgress();
        SubmitRequest request = createSubmitRequest();
        request.setAction(0);
        presenter.replaceSubmitRecord(request, currentQuestion.getQuestionId(), getCurrentQuestionId());
    }

    @Override
    public SubmitRequest createSubmitRequest() {
        // Every id other than the quiz id is zero, and the course id is the string "0", in both
        // this request and the detail request below.
        SubmitRequest request = new SubmitRequest(quizId, 1);
        request.setKnowledgeId(0);
        request.setClassId(0);
        request.setSchoolId(0);
        request.setCourseId("0");
        return request;
    }

    @Override
    protected QuizDetailRequest createQuizDetailRequest() {
        QuizDetailRequest request = new QuizDetailRequest();
        request.setQuizId(quizId);
        request.setKnowledgeId(0);
        request.setClassId(0);
        request.setSchoolId(0);
        request.setCourseId("0");
        return request;
    }

    private FeedbackRequest buildFeedbackRequest(String quizId) {
        // Sends one content item for this quiz, with content type 12 and item action 2.
        FeedbackRequest request = new FeedbackRequest(0, 0);
        request.setContentType(12);
        request.setContentList(buildContentItems(quizId));
        return request;
    }

    private ArrayList<FeedbackRequest.ContentItem> buildContentItems(String id) {
        ArrayList<FeedbackRequest.ContentItem> list = new ArrayList<FeedbackRequest.ContentItem>();
        FeedbackRequest.ContentItem item = new FeedbackRequest.ContentItem();
        item.setId(id);
        item.setAction(2);
        list.add(item);
        return list;
    }

    /**
     * Sub-questions count when their answer text is non-empty, and standalone questions count by
     * isAnswered. For example, a group with two of three parts answered plus one answered
     * standalone question gives 3, which still closes the page directly.
     */
    private int getCurrentSubIndex() {
        //统计已作答的题目数
        int currentSubIndex = 0;
        for (Question question : presenter.getQuestions()) {
            if (question.getSubQuestions() != null) {
                for (Question subQuestion : question.getSubQuestions()) {
                    if (!TextUtils.isEmpty(subQuestion.getStudentAnswer())) {
                        currentSubIndex++;
                    }
                }
            }
            else {
                if (question.isAnswered()) {
                    currentSubIndex++;
                }
            }
        }
        return currentSubIndex;
    }

    public void openCampaign(String campaignId) {
        // Progress stays until the navigator reports an error or starts the next screen.
        showProgressDialog();
        // The local named presenter is a CampaignLauncher, not the quiz presenter; it reports back
        // through the navigator below.
        CampaignLauncher presenter = new CampaignLauncher(new CampaignLauncher.Navigator() {
            @Override
            public void showError(String message) {
                // On error the progress dialog closes, with the message shown as a toast.
                RecommendQuizDetailActivity.this.dismissProgressWithToast(false, message);
            }

            @Override
            public void navigateTo(Intent intent, Class clazz) {
                RecommendQuizDetailActivity.this.hideProgress();
                // The launcher's intent is aimed at the given class and started; this page is not
                // finished.
                intent.setClass(RecommendQuizDetailActivity.this, clazz);
                RecommendQuizDetailActivity.this.startActivity(intent);
            }
        });
        presenter.launchCampaign(campaignId);
    }
}
