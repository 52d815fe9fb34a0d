/*
 * Runs a recommended quiz on top of SimulationActivity, starting from a QuizDetailResponse passed
 * in the intent instead of fetching the detail first. readQuizId takes the detail and the flags.
 * loadQuizData hands the detail to the presenter, and showPageForState then picks the analysis,
 * answering or result view from the flags and the answer type. Self-support users can reach only
 * the first three questions and are offered a course introduction instead. On leaving with more
 * than three answered items, the user is offered to collect the quiz through
 * BehaviorRelatedManager before progress is saved.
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
import java.util.Iterator;

public class RecommendSimulationActivity extends SimulationActivity {
    /**
     * When true, the page opens straight into full analysis (mode 3), and closing just finishes.
     */
    private boolean checkAnalysis = false;
    /**
     * Detail taken from the intent; if it is null or has no student questions, the no-data error
     * view is shown.
     */
    private QuizDetailResponse quizDetail;
    /**
     * When true, navigation is limited to indices 0 to 2.
     */
    private boolean selfSupport = false;

    @Override
    public void loadQuizData() {
        // After a retest the pending-reset flag is set, so the quiz reloads through the parent
        // path instead of reusing the intent detail.
        if (presenter.isPendingReset()) {
            super.loadQuizData();
        } else if (quizDetail == null || ListUtil.isEmpty(quizDetail.getStudentQuestions())) {
            showError(new ErrorResponse().erroType(ErrorResponse.ErrorType.NO_DATA).showType(ErrorResponse.ShowType.VIEW));
        } else {
            // The detail must reach the presenter before showLoading, which reads its answer type
            // and time spent.
            presenter.setQuizDetail(quizDetail);
            showLoading();
            showPageForState();
        }
    }

    /**
     * Chooses the first screen. Analysis mode wins over answer type. Answer type -1 or 0 loads the
     * student's saved answers to continue. Types 1 to 3 build a submit response from the detail
     * and show the result as if just submitted. Any other value leaves the page as it is.
     */
    private void showPageForState() {
        if (checkAnalysis) {
            quizDetailAdapter.setMode(3);
            answerSheetAdapter.setMode(quizDetailAdapter.getMode());
            setupAnswerCard();
            // Called again after the switch to mode 3, so SimulationActivity.showLoading sees mode
            // 3 and hides the timer view.
            showLoading();
            showProgress(0, -1);
            submit.setVisibility(View.GONE);
            PageTracker.setCurrentPage("AllAnalysisPage", quizDetail.getId());
            return;
        }
        switch (quizDetail.getAnswerType()) {
            case -1:
            case 0:
                presenter.loadStudentAnswers(createQuizDetailRequest());
                PageTracker.setCurrentPage("AnswerPage", quizDetail.getId());
                break;
            case 1:
            case 2:
            case 3:
                onSubmitSuccess(presenter.buildSubmitResponse(quizDetail));
                PageTracker.setCurrentPage("ResultPage", quizDetail.getId());
                break;
            default:
                break;
        }
    }

    @Override
    protected void readQuizId() {
        super.readQuizId();
        checkAnalysis = getIntent().getBooleanExtra("checkAnalysis", false);
        quizDetail = (QuizDetailResponse) getIntent().getSerializableExtra("quizDetailResponse");
        selfSupport = getIntent().getBooleanExtra("isSelfSupport", false);
        if (quizDetail != null) {
            // The detail's id replaces the id the parent read, so later requests target the quiz
            // that was passed in.
            quizId = quizDetail.getId();
        }
    }

    /**
     * Hides the my-answer area for analysis, going one level into sub-questions; a parent that has
     * sub-questions is not changed itself.
     */
    private void setupAnswerCard() {
        for (Question question : presenter.getQuestions()) {
            if (question.getSubQuestions() != null) {
                for (Question subQuestion : question.getSubQuestions()) {
                    subQuestion.setShowMyAnswerContainer(false);
                }
            } else {
                question.setShowMyAnswerContainer(false);
            }
        }
    }

    @Override
    protected void showQuestion(int position) {
        super.showQuestion(position);
        // Beyond the third question, self-support users are sent to the course introduction
        if (selfSupport && position + 1 > 3) {
            showCourseIntroDialog();
            // Steps the pager back one page, e.g. a swipe to index 3 returns to index 2.
            viewPager.setCurrentItem(position - 1);
        }
    }

    @Override
    protected void selectAnswerCardItem(int mainIndex, int subIndex) {
        // The same limit applies to answer-card taps: a main index of 3 or higher opens the
        // dialog, and the selection is not applied.
        if (selfSupport && mainIndex + 1 > 3) {
            showCourseIntroDialog();
        } else {
            super.selectAnswerCardItem(mainIndex, subIndex);
        }
    }

    @Override
    protected void closePage() {
        // An analysis-only visit has nothing to save, so the parent's save and report checks are
        // skipped.
        if (checkAnalysis) {
            finish();
        } else {
            super.closePage();
        }
    }

    private void showCourseIntroDialog() {
        // Only the confirm button has a listener; it opens the campaign whose id came in the
        // intent extra campaignId.
        DialogHelper.showDialogWithTwoButtons(this, getString(R.string.tips_title), getString(R.string.introduce_course_tip), getString(R.string.cancel), getString(R.string.show_course_introduce), new ConfirmListener() {
            @Override
            public void onConfirm() {
                RecommendSimulationActivity.this.openCampaign(RecommendSimulationActivity.this.getIntent().getStringExtra("campaignId"));
            }
        });
    }

    /**
     * Replaces the parent's save dialog, which closePage reaches when answers exist. With three or
     * fewer answered items the page finishes without saving. If BehaviorRelatedManager already
     * holds the quiz id, the parent's save dialog is used. Otherwise the dialog cites the count
     * (five answered items gives the message with 5), and collecting saves progress whether the
     * feedback call succeeds or fails.
     */
    @Override
    protected void updateComprehendViews() {
        int completeQuestionCount = getCurrentSubIndex();
        if (completeQuestionCount <= 3) {
            finish();
        } else if (BehaviorRelatedManager.getInstance().containsId(quizId)) {
            super.updateComprehendViews();
        } else {
            DialogHelper.showFullDialog(this, getString(R.string.tips_title), getString(R.string.recommend_quiz_tip, new Object[]{Integer.valueOf(completeQuestionCount)}), getString(R.string.no_need), getString(R.string.collect), new CancelListener() {
                @Override
                public void onCancel() {
                    RecommendSimulationActivity.this.finishAfterSubmit();
                }
            }, new ConfirmListener() {
                @Override
                public void onConfirm() {
                    RecommendSimulationActivity.this.showProgressDialog();
                    BehaviorRelatedManager.getInstance().submitFeedback(RecommendSimulationActivity.this.buildFeedbackRequest(RecommendSimulationActivity.this.quizId), new BehaviorRelatedManager.BehaviorCallback() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.toast(RecommendSimulationActivity.this, R.string.collect_success);
                            RecommendSimulationActivity.this.toggleAnswerCard();
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtil.toast(RecommendSimulationActivity.this, R.string.collect_failed);
                            RecommendSimulationActivity.this.toggleAnswerCard();
                        }
                    });
                }
            });
        }
    }

    /**
     * Ends the collect flow: it hides the progress dialog and stores the answers as a save (action
     * 0), keyed by the current question ids, as the parent's save dialog does.
     */
    private void toggleAnswerCard() {
        hideProgress();
        SubmitRequest request = createSubmitRequest();
        request.setAction(0);
        presenter.replaceSubmitRecord(request, this.currentQuestion.getQuestionId(), getCurrentQuestionId());
    }

    @Override
    public SubmitRequest createSubmitRequest() {
        // Passes 0 where SimulationActivity passes the elapsed seconds, and leaves the inherited
        // submitRequest field unset, so the parent's onSubmitSuccess sees it as null.
        SubmitRequest submitRequest = new SubmitRequest(this.quizId, 1, 0);
        submitRequest.setKnowledgeId(0);
        submitRequest.setClassId(0);
        submitRequest.setSchoolId(0);
        submitRequest.setCourseId("0");
        return submitRequest;
    }

    @Override
    protected QuizDetailRequest createQuizDetailRequest() {
        QuizDetailRequest quizDetailRequest = new QuizDetailRequest();
        // Uses the same zeroed ids as createSubmitRequest.
        quizDetailRequest.setQuizId(this.quizId);
        quizDetailRequest.setKnowledgeId(0);
        quizDetailRequest.setClassId(0);
        quizDetailRequest.setSchoolId(0);
        quizDetailRequest.setCourseId("0");
        return quizDetailRequest;
    }

    private FeedbackRequest buildFeedbackRequest(String quizId) {
        // Wraps a single content item for this quiz id, with item action 2, under content type 12.
        FeedbackRequest feedbackRequest = new FeedbackRequest(0, 0);
        feedbackRequest.setContentType(12);
        feedbackRequest.setContentList(buildContentItems(quizId));
        return feedbackRequest;
    }

    private ArrayList<FeedbackRequest.ContentItem> buildContentItems(String quizId) {
        ArrayList<FeedbackRequest.ContentItem> items = new ArrayList<>();
        FeedbackRequest.ContentItem item = new FeedbackRequest.ContentItem();
        item.setId(quizId);
        item.setAction(2);
        items.add(item);
        return items;
    }

    /**
     * Counts answered items: each sub-question with a non-empty student answer, plus each question
     * without sub-questions that reports isAnswered. A parent whose sub-question list is empty
     * adds nothing. Example: a parent with two sub-questions, one of them answered, plus one
     * answered plain question gives 2.
     */
    private int getCurrentSubIndex() {
        int subIndex = 0;
        Iterator it = presenter.getQuestions().iterator();
        while (true) {
            int index;
            if (!it.hasNext()) {
                return subIndex;
            }
            Question question = (Question) it.next();
            if (question.getSubQuestions() != null) {
                Iterator it2 = question.getSubQuestions().iterator();
                // index only carries the running count through the inner loop; the total lands
                // back in subIndex once the sub-questions run out.
                index = subIndex;
                while (true) {
                    subIndex = index;
                    if (!it2.hasNext()) {
                        break;
                    }
                    Question subQuestion = (Question) it2.next();
                    if (!TextUtils.isEmpty(subQuestion.getStudentAnswer())) {
                        subIndex++;
                    }
                    index = subIndex;
                }
            } else {
                subIndex = question.isAnswered() ? subIndex + 1 : subIndex;
            }
        }
    }

    public void openCampaign(String campaignId) {
        // The progress dialog is dismissed by either callback: with a toast on error, or after
        // navigating.
        showProgressDialog();
        new CampaignLauncher(new CampaignLauncher.Navigator() {
            @Override
            public void showError(String message) {
                RecommendSimulationActivity.this.dismissProgressWithToast(false, message);
            }

            @Override
            public void navigateTo(Intent intent, Class cls) {
                // A null class means there is nothing to open; the progress dialog is still
                // hidden.
                if (cls != null) {
                    intent.setClass(RecommendSimulationActivity.this, cls);
                    RecommendSimulationActivity.this.startActivity(intent);
                }
                RecommendSimulationActivity.this.hideProgress();
            }
        }).launchCampaign(campaignId);
    }
}
