/*
 * Shows one interaction question as a collapsible panel with a title, a list of option views and a
 * submit button. setDetail or setDetailData runs refreshView, which rebuilds the options and then
 * updates the title and submit button; option clicks go to the callback, which can feed them back
 * through applyAnswerToOptions to enable submitting. Submitting sends anonymous users to login and
 * otherwise hands a request built from the selected labels to the callback, after which
 * onSubmitFinished or onPresenceUpdated restores the controls. Subclasses supply the layout, the
 * option views, the submit styling and the ended layout.
 */
package elearning.qsxt.video.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;

import player.webview.PlayerUtils;

import elearning.bean.request.SubmitInteractionRequest;
import elearning.bean.response.InteractionDetailResponse;
import elearning.bean.response.InteractionQuestion;
import elearning.bean.response.PresenceDetail;
import elearning.disposable.R;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.interaction.callback.QuestionStatusCallBack;

public abstract class InteractionQuestionView extends LinearLayout {

  private final static int EXPANDED = 1;
  private final static int COLLAPSED = 2;

  ImageView expandBtn;
  TextView questionTitle;
  RelativeLayout expandContent;
  LinearLayout optionGroup;
  TextView submitBtn;
  protected ViewGroup contentContainer;

  /**
   * Null until setDetail or setDetailData and again after clearDetail; onViewClick ignores clicks
   * while it is null.
   */
  protected InteractionDetailResponse detail;
  private int state = EXPANDED;
  private boolean singleSelection;
  private ProgressDialog progressDialog;
  private QuestionStatusCallBack statusCallback;
  /**
   * The animator ranges are fixed from this value when initAnimators runs in the constructor, so
   * it only takes effect if inflateLayout sets it.
   */
  protected int expandedHeight;
  /**
   * Updated only by onConfigurationChanged, so it stays false until the first configuration
   * change.
   */
  protected boolean landscape = false;

  protected ValueAnimator expandAnimator;
  protected ValueAnimator collapseAnimator;

  private Activity activity;

  /**
   * Does nothing without a detail; the status is set to 3 before the title, layout, option and
   * button updates that read the detail.
   */
  public void markEnded() {
    if (this.detail != null) {
      this.detail.setStatus(3);
      updateTitle();
      updateEndedLayout();
      disableOptionClicks();
      updateSubmitButton();
    }
  }

  InteractionQuestionView(Activity activity) {
    super(activity);
    // inflateLayout must run before initAnimators, whose update listener resizes expandContent.
    this.activity = activity;
    inflateLayout();
    initAnimators();
  }

  protected abstract void inflateLayout();

  private SpannableString getStatusEndTitleContent() {
    String userAnswer = detail.getUserQuestionAnswer();
    String correctAnswer = detail.getQuestionAnswer();

    String judgement = "";
    // The judgement needs both answers and compares them as exact strings, so "AC" and "CA" are
    // judged different.
    if (!TextUtils.isEmpty(correctAnswer) && !TextUtils.isEmpty(userAnswer)) {
      judgement = correctAnswer.equals(userAnswer)
          ? getContext().getString(2131755889)
          : getContext().getString(2131755890);
    }

    String correctStr = "";
    if (!TextUtils.isEmpty(correctAnswer)) {
      correctStr = getContext().getString(2131755888,
          correctAnswer);
    }

    String yourStr = "";
    // An empty user answer selects a separate string resource that takes no answer argument.
    if (TextUtils.isEmpty(userAnswer)) {
      yourStr = getContext().getString(2131755894);
    } else {
      yourStr = getContext().getString(2131755893, userAnswer);
    }

    SpannableString spannableString = new SpannableString(judgement + correctStr + yourStr);
    if (!TextUtils.isEmpty(correctAnswer)) {
      ForegroundColorSpan foregroundColorSpan =
          new ForegroundColorSpan(getResources().getColor(2131099928));
      // colours the correct answer, which follows the judgement and a fixed-length label
      int start = judgement.length() + 5;
      spannableString
          .setSpan(foregroundColorSpan, start, start + correctAnswer.length(),
              Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }
    return spannableString;
  }

  protected abstract void setSubmitBtnClikableAndBackground(boolean statusEnabled);

  /**
   * Concatenates selected labels in child order, for example "AC" when A and C are chosen, and
   * returns an empty string when nothing is selected.
   */
  private String getSubmitAnswer() {
    String result = "";
    for (int i = 0; i < optionGroup.getChildCount(); i++) {
      if (optionGroup.getChildAt(i) instanceof InteractionOptionView) {
        result += ((InteractionOptionView) optionGroup.getChildAt(i)).getSelectedAnswer();
      }
    }
    return result;
  }

  private void toggleExpand() {
    // onViewClick has already flipped state, so EXPANDED here means the panel should open.
    if (isExpanded()) {
      expand();
    } else {
      collapse();
    }
  }

  private void initAnimators() {
    // Shared by both animators: each frame sets expandContent's height to the animated value.
    ValueAnimator.AnimatorUpdateListener updatelistener = (animation) -> {
      final int val = (Integer) animation.getAnimatedValue();
      ViewGroup.LayoutParams layoutParams = expandContent.getLayoutParams();
      layoutParams.height = val;
      expandContent.setLayoutParams(layoutParams);
    };
    expandAnimator = ValueAnimator.ofInt(0, expandedHeight);
    expandAnimator.addUpdateListener(updatelistener);
    expandAnimator.setDuration(100);

    collapseAnimator = ValueAnimator.ofInt(expandedHeight, 0);
    collapseAnimator.addUpdateListener(updatelistener);
    collapseAnimator.setDuration(100);

    // Hook for subclasses, called once after the animators are built; it does nothing here.
    onStateChanged();
  }

  protected void onStateChanged() {}

  private void populateOptions() {
    // Clearing first keeps repeated refreshes from duplicating options.
    clearOptions();
    if (this.detail.getQuestion() != null) {
      InteractionQuestion question = detail.getQuestion();
      String userAnswer = detail.getUserQuestionAnswer();
      // singleSelection is set here and read by updateTitle, which refreshView calls afterwards.
      singleSelection = question.isSingleSelection();
      for (InteractionQuestion.InteractionQuestionOption option : question.getOptions()) {
        InteractionOptionView optionView = createOptionView(singleSelection, option);
        // Options stay clickable only while the question is unanswered.
        optionView.updateAnswer(userAnswer, !detail.isAnswered());
        // The callback is copied into each option at creation, so setting it later does not reach
        // existing options.
        optionView.setQuestionStatusCallBack(this.statusCallback);
        optionGroup.addView(optionView);
      }
    }
  }

  protected abstract InteractionOptionView createOptionView(boolean singleSelection,
      InteractionQuestion.InteractionQuestionOption option);

  private void updateSubmitButton() {
    if (detail.isEnd()) {
      submitBtn.setText(2131755891);
    } else {
      submitBtn.setText(
          detail.isAnswered() ? 2131755898
              : 2131755901);
    }
    // Submitting is always disabled here; applyAnswerToOptions enables it once a selection exists.
    setSubmitBtnClikableAndBackground(false);
  }

  private void updateTitle() {
    if (detail.isEnd()) {
      questionTitle.setText(getStatusEndTitleContent());
    } else {
      questionTitle.setText(getContext().getString(
          this.singleSelection ? 2131755897
              : 2131755892));
    }
  }

  private void disableOptionClicks() {
    // Leaves options disabled; only populateOptions and updateAnswer set clickability again.
    if (optionGroup.getChildCount() > 0) {
      for (int i = 0; i < optionGroup.getChildCount(); i++) {
        if (optionGroup.getChildAt(i) instanceof InteractionOptionView) {
          ((InteractionOptionView) optionGroup.getChildAt(i)).setOpntionClickableStatus(false);
        }
      }
    }
  }

  public void setDetail(InteractionDetailResponse detail) {
    this.detail = detail;
    refreshView();
  }

  public void clearOptions() {
    if (optionGroup.getChildCount() > 0) {
      optionGroup.removeAllViews();
    }
  }

  public void resetOptions() {
    for (int i = 0; i < optionGroup.getChildCount(); i++) {
      if (optionGroup.getChildAt(i) instanceof InteractionOptionView) {
        ((InteractionOptionView) optionGroup.getChildAt(i)).reset();
      }
    }
  }

  /**
   * Each animator runs over its fixed range regardless of the current height.
   */
  protected void collapse() {
    collapseAnimator.start();
    state = COLLAPSED;
  }

  protected void expand() {
    expandAnimator.start();
    state = EXPANDED;
  }

  public void dismissProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismissSafety();
    }
  }

  public void hideExpandContent() {
    contentContainer.setVisibility(View.GONE);
  }

  protected abstract void updateEndedLayout();

  public void showProgress() {
    // The dialog is created on first use and shown again on later calls.
    if (progressDialog == null) {
      progressDialog = CustomDialogUtils.showProgressDialog(activity);
    } else {
      progressDialog.show();
    }
  }

  public void setQuestionStatusCallBack(QuestionStatusCallBack statusCallBack) {
    this.statusCallback = statusCallBack;
  }

  protected abstract void initState();

  protected void refreshView() {
    // initState runs first, and populateOptions comes before updateTitle because the title depends
    // on singleSelection.
    initState();
    populateOptions();
    updateTitle();
    updateSubmitButton();
    expand();
  }

  protected void showExpandContent() {
    contentContainer.setVisibility(View.VISIBLE);
  }

  public boolean isExpanded() {
    return state == EXPANDED;
  }

  /**
   * Resets state so the next detail starts expanded; the option views are not removed here.
   */
  public void clearDetail() {
    this.detail = null;
    state = EXPANDED;
  }

  @Override
  protected void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  public void onViewClick(View view) {
    if (this.detail == null) {
      return;
    }
    switch (view.getId()) {
      case R.id.submit_btn:
        if (UserManager.getInstance().isAnonymous()) {
          // Anonymous users go to LoginActivity, started for a result with PlayerUtils.flag as the
          // request code.
          activity.startActivityForResult(new Intent(getContext(), LoginActivity.class), PlayerUtils.flag);
        } else {
          submitAnswer();
        }
        break;

      case R.id.expand_btn:
        // An ended question closes completely instead of collapsing.
        if (detail.isEnd()) {
          hideExpandContent();
          clearDetail();
        } else {
          // The state is flipped before initState, so subclasses see the new state.
          state = state == EXPANDED ? COLLAPSED : EXPANDED;
          initState();
          toggleExpand();
        }
      default:
        break;
    }
  }

  public void submitAnswer() {
    showProgress();
    // The button stays disabled until onSubmitFinished re-enables it.
    submitBtn.setClickable(false);
    SubmitInteractionRequest request =
        new SubmitInteractionRequest(detail.getId(), getSubmitAnswer());
    if (this.statusCallback != null) {
      this.statusCallback.onSubmitAnswer(request);
    }
  }

  public void onSubmitFinished() {
    dismissProgress();
    submitBtn.setClickable(true);
  }

  /**
   * Does the same as setDetail.
   */
  public void setDetailData(InteractionDetailResponse detail) {
    this.detail = detail;
    this.refreshView();
  }

  public void applyAnswerToOptions(String selectedAnswer) {
    for (int i = 0; i < optionGroup.getChildCount(); i++) {
      if (optionGroup.getChildAt(i) instanceof InteractionOptionView) {
        ((InteractionOptionView) optionGroup.getChildAt(i)).applyAnswer(selectedAnswer);
      }
    }

    // Submitting is enabled only when at least one option is selected.
    setSubmitBtnClikableAndBackground(!TextUtils.isEmpty(getSubmitAnswer()));
  }

  public void onPresenceUpdated(PresenceDetail presenceDetail) {
    dismissProgress();
    if (detail != null) {
      // The presence is stored first, then options are locked and the submit button is refreshed
      // from the updated detail.
      detail.setSelfPresenceDetail(presenceDetail);
      disableOptionClicks();
      updateSubmitButton();
    }
  }
}
