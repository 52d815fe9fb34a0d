/*
 * Simulation quiz screen whose paper comes from the WrongQuestionHolder singleton. loadQuizDetail
 * stores that detail, then exitShow either loads records or shows the stored result, depending on
 * the answer type. When the self-support extra is set, reaching the fourth answer-sheet section or
 * page raises a dialog that can open a campaign. Leaving with more than three answered questions
 * may offer a dialog. Its actions either return the result intent or, for a logged-in user,
 * resubmit the paper with action 0 and flag the study list in the result.
 */
package elearning.qsxt.quiz.activity.simulation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.QuizDetailResponse;
import elearning.qsxt.behavior.BehaviorRelatedManager;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.question.bean.WrongQuestionHolder;
import elearning.qsxt.quiz.activity.BaseSimulationActivity;
import elearning.qsxt.utils.QuizStudyTracker;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.question.view.ItemViewFactory;

import java.util.List;

/**
 * <p>
 * 推荐试卷
 */

public class RecommendSimulationActivity extends BaseSimulationActivity {
  /**
   * Read from the isSelfSupport extra in initData; when true, sections and pages past the third
   * are blocked.
   */
  private boolean selfSupport = false;
  /**
   * Set only by the leave dialog's second action, and returned as the exitShowStudyList extra by
   * showLoading.
   */
  private boolean showStudyList;
  /**
   * When true, showComprehendOption skips its own dialog and defers to the base class.
   */
  private boolean fromStudyManifest;
  /**
   * Set in loadQuizDetail; exitShow reads it, so exitShow must run only after a non-null detail is
   * stored.
   */
  private QuizDetailResponse quizDetail;

  /**
   * Counts answered items across the presenter's questions. Each sub-question with a non-empty
   * student answer counts; a question without sub-questions counts by its answered flag. Example:
   * one question with three sub-questions (two answered) plus one answered plain question gives 3.
   */
  private int countAnsweredQuestions() {
    List<Question> questions = presenter.getQuestions();
    int value = 0;
    for (Question question : questions) {
      // A question with sub-questions is never counted itself, even when isAnswered is true; one
      // with an empty list counts as a plain question.
      if (!ListUtil.isEmpty(question.getSubQuestions())) {
        for (Question subQuestion : question.getSubQuestions()) {
          if (!TextUtils.isEmpty(subQuestion.getStudentAnswer())) {
            value++;
          }
        }
      } else {
        if (question.isAnswered()) {
          value++;
        }
      }
    }
    return value;
  }

  /**
   * Shows progress, then hands the presenter a request from createSubmitRequest with action 0 so
   * it submits and records the position.
   */
  private void resetPaper() {
    showProgressDialog();
    SubmitRequest submitRequest = createSubmitRequest();
    submitRequest.setAction(0);
    presenter.submitAndRecordPosition(submitRequest);
  }

  /**
   * Answer types -1 and 0 load the records for this quiz and mark the tracker page as AnswerPage.
   * Types 1 to 3 show the stored detail as a submit result, and any other type does nothing. Both
   * branches set the tracker subject and tag from the primaryCategory and secondCategory extras.
   */
  private void exitShow() {
    switch (quizDetail.getAnswerType()) {
      case -1:
      case 0:
        presenter.loadObjectRecords(createQuizDetailRequest());
        QuizStudyTracker.setSubject(getIntent().getStringExtra("primaryCategory"));
        QuizStudyTracker.setTag(getIntent().getStringExtra("secondCategory"));
        QuizStudyTracker.setPageName("AnswerPage");
        break;
      case 1:
      case 2:
      case 3:
        QuizStudyTracker.setSubject(getIntent().getStringExtra("primaryCategory"));
        QuizStudyTracker.setTag(getIntent().getStringExtra("secondCategory"));
        showSubmitResult(presenter.toSubmitResponse(quizDetail), false);
        break;
    }
  }

  /**
   * Shows a text dialog whose confirm action opens the campaign named by the campaignId extra; no
   * listener is given for the negative button.
   */
  private void tickTimer() {
    String title = getString(com.obrario.libcommon.R.string.tips_title);
    String message = getString(2131755905);
    String negative = getString(com.obrario.libcommon.R.string.cancel);
    String confirm = getString(2131756680);
    CommonDialogs.showTextDialog(this, title, message, negative, confirm,
        new ConfirmListener() {
          @Override
          public void onConfirm() {
            openCampaign(getIntent().getStringExtra("campaignId"));
          }
        });
  }

  /**
   * Progress is shown before launching. An error dismisses it with a toast, and a navigation
   * dismisses it after starting the activity.
   */
  private void openCampaign(String campaignId) {
    showProgressDialog();
    new CampaignLauncher(new CampaignLauncher.Navigator() {
      @Override
      public void showError(String msg) {
        dismissProgressWithToast(false, msg);
      }

      @Override
      public void navigateTo(Intent intent, Class clazz) {
        // A null class skips navigation but still dismisses the progress dialog.
        if (clazz != null) {
          intent.setClass(activityContext, clazz);
          startActivity(intent);
        }
        hideProgress();
      }
    }).launchCampaign(campaignId);
  }

  /**
   * Ends the screen with RESULT_OK and the presenter's result intent, adding whether the study
   * list should be shown.
   */
  @Override
  public void showLoading() {
    Intent retIntent = presenter.buildResultIntent();
    retIntent.putExtra("exitShowStudyList", showStudyList);
    setResult(RESULT_OK, retIntent);
    finish();
  }

  @Override
  protected View createOptionMenu() {
    return ItemViewFactory.inflateQuestionView(this, answerCategory);
  }

  @Override
  protected QuizDetailRequest createQuizDetailRequest() {
    // Built from quizId alone; the knowledge, class and school ids are 0 and the course id is "0".
    QuizDetailRequest quizDetailRequest = new QuizDetailRequest();
    quizDetailRequest.setQuizId(quizId);
    quizDetailRequest.setKnowledgeId(0);
    quizDetailRequest.setClassId(0);
    quizDetailRequest.setSchoolId(0);
    quizDetailRequest.setCourseId("0");
    return quizDetailRequest;
  }

  @Override
  protected SubmitRequest createSubmitRequest() {
    SubmitRequest submitRequest = new SubmitRequest(quizId, 1, 0);
    submitRequest.setKnowledgeId(0);
    submitRequest.setClassId(0);
    submitRequest.setSchoolId(0);
    submitRequest.setCourseId("0");
    // Page type comes from the quiz_page_type extra, falling back to 1.
    submitRequest.setPageType(getIntent().getIntExtra("quiz_page_type",
        1));
    return submitRequest;
  }

  @Override
  public void loadQuizDetail() {
    this.quizDetail = WrongQuestionHolder.getInstance().getQuizDetail();
    // A null detail shows a no-data error view and stops, leaving quizId unchanged.
    if (this.quizDetail == null) {
      showError(new ErrorResponse().erroType(ErrorResponse.ErrorType.NO_DATA)
          .showType(ErrorResponse.ShowType.VIEW));
      return;
    }
    // quizId is set first because createQuizDetailRequest and createSubmitRequest both read it.
    quizId = quizDetail.getId();

    presenter.setDetail(quizDetail);

    // The submit dialog is shown before exitShow, which may then load records or show the result.
    showSubmitDialog();
    exitShow();
  }

  @Override
  protected void initPaperTitleBar() {
    super.initPaperTitleBar();
    bindCollectButtons(15);
  }

  @Override
  protected void showComprehendOption() {
    // Uses this class's own count rather than the presenter's, so sub-questions count one by one.
    int size = countAnsweredQuestions();

    // Three or fewer answered closes the screen without setting a result here; with 4 answered,
    // the dialog path runs.
    if (size <= 3) {
      finish();
    } else {
      // The dialog appears only for a quiz not already held by BehaviorRelatedManager and not
      // opened from the study manifest; otherwise the base option runs.
      if (!BehaviorRelatedManager.getInstance().containsId(quizId)
          && !fromStudyManifest) {
        CommonDialogs.showActionDialog(this,
            getString(com.obrario.libcommon.R.string.tips_title),
            getString(2131756544, size),
            getString(2131756156),
            getString(2131755419),
            () -> {
              showLoading();
            }, () -> {
              // Anonymous users are sent to login and the paper is left as it is; other users flag
              // the study list and resubmit.
              if (UserManager.getInstance().isAnonymous()) {
                startActivity(new Intent(this, LoginActivity.class));
              } else {
                showStudyList = true;
                resetPaper();
              }
            }
        );
      } else {
        super.showComprehendOption();
      }
    }
  }

  @Override
  protected void onAnswerSheetSelected(int section, int position) {
    // section is zero-based: section 2 gives 3 and opens normally, while section 3 gives 4 and
    // only shows the dialog.
    if (selfSupport && section + 1 > 3) {
      tickTimer();
      return;
    }
    super.onAnswerSheetSelected(section, position);
  }

  @Override
  protected void initData() {
    super.initData();
    // Extras are read after the base initialisation.
    selfSupport = getIntent().getBooleanExtra("isSelfSupport", false);
    fromStudyManifest = getIntent().getBooleanExtra("fromStudyManifestOwner", false);
  }

  @Override
  protected void onPageChangedUpdate(int position) {
    super.onPageChangedUpdate(position);
    // Example: landing on position 3 shows the dialog and moves the pager back to 2; the base
    // update has already run for position 3.
    if (selfSupport && position + 1 > 3) {
      tickTimer();
      viewPager.setCurrentItem(position - 1);
    }
  }

  @Override
  public void showSubmitDialog() {
    // The unfinished message is fetched after the base dialog is shown.
    super.showSubmitDialog();
    getUnfinishedMessage();
  }
}
