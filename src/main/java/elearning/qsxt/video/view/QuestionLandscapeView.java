package elearning.qsxt.video.view;

import android.app.Activity;

import elearning.bean.response.InteractionQuestion;
import elearning.disposable.R;

/**
 * The question card over the video in full screen, in the answer panel at its side: the same
 * parts as the portrait card on a dark background. It stays hidden until an interaction is bound.
 */
public class QuestionLandscapeView extends QuestionProtraitView {

  public QuestionLandscapeView(Activity activity) {
    super(activity);
  }

  @Override
  protected void inflateLayout() {
    inflateLayout(R.layout.view_interaction_question_landscape, R.dimen.interaction_question_landscape_height);
  }

  @Override
  protected InteractionOptionView createOptionView(boolean singleSelection,
      InteractionQuestion.InteractionQuestionOption option) {
    return new InteractionLandscapeOptionView(getContext(), singleSelection, option);
  }
}
