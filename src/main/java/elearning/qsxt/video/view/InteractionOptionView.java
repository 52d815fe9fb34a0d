/*
 * Base view for one answer choice: it inflates a label, tracks a selected or unselected status and
 * lets subclasses pick the style for each. A click only reports the label to the callback; status
 * changes come from updateAnswer, which reads a stored answer string, and from applyAnswer, which
 * applies a clicked label, and both then restyle the label.
 */
package elearning.qsxt.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import elearning.bean.response.InteractionQuestion;
import elearning.qsxt.interaction.callback.QuestionStatusCallBack;

public abstract class InteractionOptionView extends LinearLayout {

  private final static int UNSELECTED = 1;
  private final static int SELECTED = 2;

  LinearLayout optionLableRootView;
  TextView optionLable;

  /**
   * No style is applied until reset, updateAnswer or applyAnswer runs.
   */
  private int status = UNSELECTED;
  private boolean singleSelection;
  private QuestionStatusCallBack statusCallback;

  public InteractionOptionView(Context context) {
    super(context);
    // Inflating with this view as root attaches the layout, and binding to the returned root fills
    // optionLableRootView and optionLable.
    ButterKnife.bind(this, LayoutInflater.from(context)
        .inflate(2131493263, this));
  }

  private void setOptionLable(String optionLable) {
    this.optionLable.setText(optionLable);
  }

  private void setStatus(int status) {
    this.status = status;
  }

  protected void bindOption(boolean singleSelection,
      InteractionQuestion.InteractionQuestionOption option) {
    this.singleSelection = singleSelection;
    this.setOptionLable(option.getLabel());
  }

  public void reset() {
    status = UNSELECTED;
    applyUnselectedStyle();
  }

  public String getOption() {
    return optionLable.getText().toString();
  }

  /**
   * Unselected options yield an empty string, so the owner can concatenate all options and get
   * just the chosen labels.
   */
  public String getSelectedAnswer() {
    return isSelected() ? getOption() : "";
  }

  @Override
  public boolean isSelected() {
    return status == SELECTED;
  }

  public void onOptionClick() {
    if (this.statusCallback != null) {
      this.statusCallback.onOptionSelected(getOption());
    }
  }

  public void setOpntionClickableStatus(boolean isClickable) {
    optionLableRootView.setClickable(isClickable);
  }


  public void setQuestionStatusCallBack(QuestionStatusCallBack statusCallback) {
    this.statusCallback = statusCallback;
  }

  public void updateAnswer(String questionAnswer, boolean answerable) {
    // Uses containment: an answer of "AC" selects options "A" and "C", while a null or empty
    // answer leaves every option unselected.
    setStatus(TextUtils.isEmpty(questionAnswer) ? UNSELECTED
        : questionAnswer.contains(getOption()) ? SELECTED : UNSELECTED);
    setOpntionClickableStatus(answerable);
    refreshStyle();
  }

  protected void refreshStyle() {
    if (isSelected()) {
      applySelectedStyle();
    } else {
      applyUnselectedStyle();
    }
  }

  // single selection keeps only the clicked option, multiple selection toggles it
  public void applyAnswer(String selectedAnswer) {
    if (singleSelection) {
      // Clicking B selects B and unselects every other option.
      status = selectedAnswer.equals(getOption()) ? SELECTED : UNSELECTED;
    } else {
      // Only the clicked option flips; with A selected, clicking C leaves both selected and
      // clicking A again unselects A.
      if (selectedAnswer.equals(getOption())) {
        status = isSelected() ? UNSELECTED : SELECTED;
      }
    }
    refreshStyle();
  }

  protected abstract void applySelectedStyle();

  protected abstract void applyUnselectedStyle();
}
