/*
 * Specializes the paper screen for quizzes taken in paper mode 0. It builds the quiz and submit
 * requests from the quiz id and the "knolwId" extra, and turns a drag past the last page into
 * opening the answer sheet. It guards leaving with a save-or-discard dialog and shows the score
 * report after submission. The report's actions can restart the quiz, leave, or open the
 * all-question or wrong-question analysis from WrongQuestionHolder.
 */
package elearning.qsxt.quiz.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.SubmitResponse;
import elearning.disposable.R;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.question.bean.WrongQuestionHolder;
import elearning.qsxt.quiz.view.ScoreReportView;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.callback.CancelListener;
import elearning.qsxt.utils.callback.ConfirmListener;

public abstract class BaseQuizActivity extends BasePaperActivity {


  protected ScoreReportView scoreReportView;

  @Override
  protected View createHeaderView() {
    return LayoutInflater.from(this).inflate(R.layout.header_exercise_advanced, null);
  }

  @Override
  protected QuizDetailRequest createQuizDetailRequest() {
    QuizDetailRequest request = new QuizDetailRequest(quizId);
    // The knowledge id comes from the "knolwId" extra and falls back to 0 when the extra is
    // absent.
    request.setKnowledgeId(getIntent().getIntExtra("knolwId", 0));
    return request;
  }

  @Override
  protected SubmitRequest createSubmitRequest() {
    SubmitRequest request = new SubmitRequest(quizId, 1);
    request.setKnowledgeId(getIntent().getIntExtra("knolwId", 0));
    return request;
  }

  @Override
  protected void initAnswerSheet() {
    super.initAnswerSheet();
    answerSheet.setSubmitText(getString(R.string.submit_all_answer));
  }

  @Override
  protected void initPaperTitleBar() {
    super.initPaperTitleBar();
    initBackButton();
  }

  @Override
  protected void showLastPageTip() {
    showAnswerSheet();
  }

  public void showQuizGuide() {
    // The guide shows at most once: the cache flag is cleared before the dialog opens, and nothing
    // shows while the activity is finishing.
    if (LocalCacheUtils.isShowQuizGuid() && presenter.isNoAnswerType() && !isFinishing()) {
      LocalCacheUtils.setHideQuizGuide();
      CustomDialogUtils.showGuidDialog(this, R.layout.layout_exercise_info, R.id.quiz_guid_bg);
    }
  }

  protected void showQuitConfirmDialog() {
    CommonDialogs.showActionDialog(this,
        getString(R.string.warning),
        getString(R.string.back_to_homepage_confirm),
        getString(R.string.cancel),
        getString(R.string.confirm),
        new CancelListener() {
          @Override
          public void cancel() {
            // Cancelling leaves without saving, through the base showLoading, which sets the
            // result and finishes.
            showLoading();
          }
        },
        new ConfirmListener() {
          @Override
          public void onConfirm() {
            SubmitRequest submitRequest = createSubmitRequest();
            // Quitting saves through submitAndRecordPosition with action 0 rather than the feedback submit.
            submitRequest.setAction(0);
            presenter.submitAndRecordPosition(submitRequest);
          }
        });
  }

  @Override
  protected void back() {
    // The checks run in order: while loading or showing an error, the screen simply finishes. An
    // open answer sheet is only closed. A visible result leaves at once. Unanswered papers leave
    // directly, and answered ones ask first.
    if (errorMsgComponent.isLoading() || errorMsgComponent.isErrorShowing()) {
      finish();
      return;
    }

    if (answerSheet.isShowing()) {
      dismissAnswerSheet();
      return;
    }
    if (resultContainer.getVisibility() == View.VISIBLE) {
      showLoading();
      return;
    }
    if (presenter.hasAnswers()) {
      showQuitConfirmDialog();
    } else {
      showLoading();
    }
  }


  @Override
  public void showSubmitResult(SubmitResponse response, boolean isAutoSubmit) {
    super.showSubmitResult(response, isAutoSubmit);
    // The report view is built once and reused for every later submission.
    if (scoreReportView == null) {
      scoreReportView = new ScoreReportView(this, new ScoreReportView.ActionListener() {
        @Override
        public void onRetest() {
          scoreReportView.clear();
          dismissAnswerSheet();
          presenter.reset();
        }

        @Override
        public void onBack() {
          showLoading();
        }

        @Override
        public void onErrorAnalysis() {
          if (ListUtil.isEmpty(WrongQuestionHolder.getInstance().getWrongQuestions())) {
            showToast(getString(R.string.no_incorrect_des));
            return;
          }
          WrongQuestionHolder.getInstance().setAllShowMyAnswer(true);
          openWrongAnalysis();
        }

        @Override
        public void onAnalysis() {
          if (ListUtil.isEmpty(WrongQuestionHolder.getInstance().getQuestions())) {
            showToast(getString(R.string.no_quiz_des));
            return;
          }
          WrongQuestionHolder.getInstance().setAllShowMyAnswer(true);
          openAllAnalysis();
        }
      });
    }
    int type;
    // The report type comes from two flags. Score shown and timed gives 0, score shown and untimed
    // gives 1, score hidden and timed gives 2, and score hidden and untimed gives -1.
    if (!presenter.isShowScore()) {
      if (presenter.isTimedMode()) {
        type = 2;
      } else {
        type = -1;
      }
    } else {
      type = presenter.isTimedMode() ? 0 : 1;
    }
    scoreReportView.setResponse(response).setQuestionType(type)
        .setShowTotalScore(presenter.getQuizDetail().hasScore())
        .showIn(resultContainer, new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));
  }


  @Override
  public int getPaperMode() {
    // This value is passed to the answer sheet and the sub-question option view.
    return 0;
  }
}
