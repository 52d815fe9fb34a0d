package elearning.qsxt.video.view;

import android.app.Activity;
import android.view.LayoutInflater;

import butterknife.ButterKnife;

import elearning.bean.response.InteractionQuestion;
import elearning.disposable.R;

/**
 * The question card in the tab area under the video: a title row with the expand arrow, and under
 * it the options and the submit button. It stays hidden until an interaction is bound.
 */
public class QuestionProtraitView extends InteractionQuestionView {

  public QuestionProtraitView(Activity activity) {
    super(activity);
  }

  @Override
  protected void inflateLayout() {
    inflateLayout(R.layout.view_interaction_question_portrait, R.dimen.interaction_question_portrait_height);
  }

  /** The card's layout and its expanded height; the landscape card uses its own. */
  final void inflateLayout(int layoutRes, int expandedHeightRes) {
    LayoutInflater.from(getContext()).inflate(layoutRes, this);
    ButterKnife.bind(this);
    contentContainer = findViewById(R.id.question_container);
    expandedHeight = getResources().getDimensionPixelSize(expandedHeightRes);
    hideExpandContent();
  }

  @Override
  protected void setSubmitBtnClikableAndBackground(boolean statusEnabled) {
    submitBtn.setClickable(statusEnabled);
    submitBtn.setBackgroundResource(statusEnabled ? R.drawable.interaction_submit_enabled
        : R.drawable.interaction_submit_disabled);
  }

  @Override
  protected InteractionOptionView createOptionView(boolean singleSelection,
      InteractionQuestion.InteractionQuestionOption option) {
    return new InteractionPortraitOptionView(getContext(), singleSelection, option);
  }

  /**
   * An ended question keeps its locked options on show; the arrow becomes a close button.
   */
  @Override
  protected void updateEndedLayout() {
    expandBtn.setImageResource(R.drawable.interaction_question_close);
  }

  /**
   * Shows the card, with the arrow pointing up while expanded and down while collapsed.
   */
  @Override
  protected void initState() {
    showExpandContent();
    if (detail != null && detail.isEnd()) {
      updateEndedLayout();
    } else {
      expandBtn.setImageResource(isExpanded() ? R.drawable.interaction_question_collapse
          : R.drawable.interaction_question_expand);
    }
  }
}
