/*
 * Quiz screen that only supplies its option menu, inflated by ItemViewFactory for the current
 * answer category.
 */
package elearning.qsxt.quiz.activity.quiz;

import android.view.View;

import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.quiz.activity.BaseQuizActivity;

/**
 * 通用测验Activity
 */
public class CommonQuizActivity extends BaseQuizActivity {

    @Override
    protected View createOptionMenu() {
        return ItemViewFactory.inflateQuestionView(this, answerCategory);
    }
}
