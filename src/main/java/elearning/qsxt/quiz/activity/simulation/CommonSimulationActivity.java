/*
 * A simulation quiz screen that changes only the base screen's option menu, building it from the
 * answer category.
 */
package elearning.qsxt.quiz.activity.simulation;

import android.view.View;

import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.quiz.activity.BaseSimulationActivity;

public class CommonSimulationActivity extends BaseSimulationActivity {
  @Override
  protected View createOptionMenu() {
    return ItemViewFactory.inflateQuestionView(this, answerCategory);
  }
}
