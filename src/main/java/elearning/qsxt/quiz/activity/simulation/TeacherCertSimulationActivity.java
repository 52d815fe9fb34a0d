/*
 * A simulation quiz screen that changes only the base screen's option menu, building it from the
 * answer category with ItemViewFactory.
 */
package elearning.qsxt.quiz.activity.simulation;

import android.view.View;

import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.quiz.activity.BaseSimulationActivity;

/**
 * TEACHER 教师资格证
 */

public class TeacherCertSimulationActivity extends BaseSimulationActivity {

    @Override
    protected View createOptionMenu() {
        return ItemViewFactory.inflateQuestionView(this, answerCategory);
    }
}
