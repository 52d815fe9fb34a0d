/*
 * Simulation quiz screen that builds its option menu from the answer category, binds collect
 * buttons with 1, and fetches the unfinished message after the base submit dialog.
 */
package elearning.qsxt.quiz.activity.simulation;

import android.view.View;

import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.quiz.activity.BaseSimulationActivity;

public class TrainSimulationActivity extends BaseSimulationActivity {

    @Override
    protected View createOptionMenu() {
        return ItemViewFactory.inflateQuestionView(this, answerCategory);
    }

    @Override
    protected void initPaperTitleBar() {
        super.initPaperTitleBar();
        bindCollectButtons(1);
    }

    @Override
    public void showSubmitDialog() {
        super.showSubmitDialog();
        getUnfinishedMessage();
    }
}
