/*
 * A TextView whose only addition is setQuestionSate, which swaps the background resource to match
 * a question's state.
 */
package elearning.qsxt.train.course.exercise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 答题卡上的题号：背景随题目状态（当前、未答、答对、答错）换成对应的图
 */
public class QuestionCardItemTextView extends TextView {

    public QuestionCardItemTextView(Context context) {
        super(context);
    }

    public QuestionCardItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param backgroundRes 表示该状态的背景图
     */
    public void setQuestionSate(int backgroundRes) {
        // Replaces any earlier background; the caller picks the drawable for each state.
        setBackgroundResource(backgroundRes);
    }
}
