/*
 * Runs a recommended quiz whose detail is already held in WrongQuestionHolder. loadQuizDetail
 * takes that detail, sets quizId and the presenter, then either loads answer records or shows the
 * result at once, depending on the answer type. Leaving depends on the number of answered items,
 * and a quiz not yet known to the behavior manager gets a dialog that can submit answers or send
 * an anonymous user to login. Self-support mode keeps the reader within the first three questions
 * and offers a campaign dialog beyond them. showLoading is overridden to end the screen with a
 * result intent.
 */
package elearning.qsxt.quiz.activity.quiz;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.QuizDetailResponse;
import elearning.disposable.R;
import elearning.qsxt.behavior.BehaviorRelatedManager;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.question.bean.WrongQuestionHolder;
import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.quiz.activity.BaseQuizActivity;
import elearning.qsxt.utils.QuizStudyTracker;

import java.util.List;

public class RecommendQuizDetailActivity extends BaseQuizActivity {
    /**
     * Read from the intent; when true, the study-manifest dialog is skipped on quit.
     */
    private boolean fromStudyManifest;

    /**
     * Set just before submitting from the quit dialog and sent back as exitShowStudyList.
     */
    private boolean shouldShowStudyList;

    /**
     * 是否是自营
     */
    private boolean isSelfSupport = false;

    /**
     * Detail taken from the holder in loadQuizDetail; null there means a no-data error.
     */
    private QuizDetailResponse quizDetail;


    /**
     * 计算已作答的题目个数
     */
    private int countAnsweredQuestions() {
        int num = 0;
        List<Question> questions = presenter.getQuestions();
        // A question with sub-questions counts each sub-question that has a student answer, and
        // any other question counts once if answered. One question with 3 subs and 2 of them
        // answered, plus one answered plain question, gives 3.
        for (Question question : questions) {
            if (!ListUtil.isEmpty(question.getSubQuestions())) {
                for (Question q : question.getSubQuestions()) {
                    if (!TextUtils.isEmpty(q.getStudentAnswer())) {
                        num++;
                    }
                }
            } else {
                if (question.isAnswered()) {
                    num++;
                }
            }
        }
        return num;
    }

    private void submitAnswers() {
        showProgressDialog();
        // Built from createSubmitRequest, so the page type from the intent is kept.
        SubmitRequest request = createSubmitRequest();
        request.setAction(0);
        presenter.submitAndRecordPosition(request);
    }

    private void loadByAnswerType() {
        //测验没有答案的情况下，正常加载，测验有答案直接显示成绩
        int answerType = quizDetail.getAnswerType();
        // Types -1 and 0 load records for answering; 1 and 2 fall through to 3 and show the result
        // from the detail without loading.
        switch (answerType) {
            case -1:
            case 0:
                presenter.loadObjectRecords(createQuizDetailRequest());
                QuizStudyTracker.setSubject(getIntent().getStringExtra("primaryCategory"));
                QuizStudyTracker.setTag(getIntent().getStringExtra("secondCategory"));
                QuizStudyTracker.setPageName("AnswerPage");
                break;
            case 1:
            case 2:

            case 3: {
                QuizStudyTracker.setSubject(getIntent().getStringExtra("primaryCategory"));
                QuizStudyTracker.setTag(getIntent().getStringExtra("secondCategory"));
                showSubmitResult(presenter.toSubmitResponse(quizDetail), false);
                break;
            }
        }
    }

    /**
     * 显示活动弹框
     */
    private void showCampaignDialog() {
        // Only the confirm button opens the campaign, using the campaignId extra.
        CommonDialogs.showTextDialog(RecommendQuizDetailActivity.this,
                getString(com.obrario.libcommon.R.string.tips_title),
                getString(R.string.tips_campaign_login_error), getString(com.obrario.libcommon.R.string.cancel), getString(R.string.tips_campaign_login_confirm),
                () -> openCampaign(getIntent().getStringExtra("campaignId")));
    }

    private void openCampaign(String campaignId) {
        showProgressDialog();
        // Both navigator paths end the progress dialog: an error ends it with a toast, and
        // navigation ends it before starting the target.
        CampaignLauncher launcher = new CampaignLauncher(new CampaignLauncher.Navigator() {
            @Override
            public void showError(String errorMsg) {
                dismissProgressWithToast(false, errorMsg);
            }

            @Override
            public void navigateTo(Intent intent, Class targetClass) {
                hideProgress();
                intent.setClass(activityContext, targetClass);
                startActivity(intent);
            }
        });
        launcher.launchCampaign(campaignId);
    }

    @Override
    public void showLoading() {
        // Here showLoading ends the screen, returning the presenter's result intent with
        // exitShowStudyList.
        Intent intent = presenter.buildResultIntent();
        intent.putExtra("exitShowStudyList", shouldShowStudyList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected View createOptionMenu() {
        return ItemViewFactory.inflateQuestionView(this, answerCategory);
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

    @Override
    protected SubmitRequest createSubmitRequest() {
        SubmitRequest request = new SubmitRequest(quizId, 1);
        request.setKnowledgeId(0);
        request.setClassId(0);
        request.setSchoolId(0);
        request.setCourseId("0");
        // Page type comes from the intent and defaults to 1.
        request.setPageType(getIntent().getIntExtra("quiz_page_type", 1));
        return request;
    }


    @Override
    public void loadQuizDetail() {
        quizDetail = WrongQuestionHolder.getInstance().getQuizDetail();
        if (quizDetail == null) {
            // Shows a no-data view and stops, so quizId and the presenter are not set from a
            // detail.
            showError(new ErrorResponse().erroType(ErrorResponse.ErrorType.NO_DATA).showType(ErrorResponse.ShowType.VIEW));
            return;
        }
        // quizId from the detail replaces any earlier value before requests are built.
        quizId = quizDetail.getId();
        presenter.setDetail(quizDetail);
        showSubmitDialog();
        loadByAnswerType();
    }

    @Override
    protected void initPaperTitleBar() {
        super.initPaperTitleBar();
        bindCollectButtons(15);
    }

    @Override
    protected void showQuitConfirmDialog() {
        int num = countAnsweredQuestions();
        // Three or fewer answered items finish the screen with no prompt and no result set here.
        if (num <= 3) {
            finish();
        } else if (!BehaviorRelatedManager.getInstance().containsId(quizId) && !fromStudyManifest) {
            CommonDialogs.showActionDialog(RecommendQuizDetailActivity.this,
                    getString(com.obrario.libcommon.R.string.tips_title),
                    getString(R.string.tips_study_manifest_quiz_enough, num),
                    getString(R.string.no), getString(R.string.ok),
                    () -> showLoading(),
                    () -> {
                        // Anonymous users go to login and nothing is submitted; others submit with
                        // the study-list flag set.
                        if (UserManager.getInstance().isAnonymous()) {
                            startActivity(new Intent(RecommendQuizDetailActivity.this, LoginActivity.class));
                        } else {
                            shouldShowStudyList = true;
                            submitAnswers();
                        }
                    });
        } else {
            super.showQuitConfirmDialog();
        }
    }

    @Override
    protected void onAnswerSheetSelected(int position, int subPosition) {
        if (isSelfSupport) {
            // position is zero-based, so in self-support mode index 3, the fourth question, is the
            // first one blocked.
            if (position + 1 > 3) {
                showCampaignDialog();
            } else {
                super.onAnswerSheetSelected(position, subPosition);
            }
        } else {
            super.onAnswerSheetSelected(position, subPosition);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        isSelfSupport = getIntent().getBooleanExtra("isSelfSupport", false);
        fromStudyManifest = getIntent().getBooleanExtra("fromStudyManifestOwner", false);
    }

    @Override
    protected void onPageChangedUpdate(int position) {
        super.onPageChangedUpdate(position);
        if (isSelfSupport) {
            if (position + 1 > 3) {
                showCampaignDialog();
                // Pushes the pager back one page, so the fourth question doesn't stay on screen.
                viewPager.setCurrentItem(position - 1);
            }
        }
    }

    @Override
    public void showSubmitDialog() {
        super.showSubmitDialog();
        showQuizGuide();
    }
}
