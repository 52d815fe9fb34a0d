/*
 * A multiple-choice question view that shows the question's choices as option rows in a group and
 * stores the student's answer as the labels of the checked choices joined into one string. Setting
 * a question fits the option rows to the choice list, and each check change adds or removes one
 * label in the stored answer. The mode callbacks show or hide the check-answer button and call
 * setResultMode, which switches the group between option modes 1 and 2.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.course.train.knowlexercise.view.QuesOptionGroupView;
import elearning.qsxt.course.train.knowlexercise.view.QuestionOptionView;
import elearning.qsxt.quiz.question.Choice;
import elearning.qsxt.quiz.question.LabeledItem;

import java.util.List;

/**
 * 多选题
 */

public class MultiView extends AbstractQuestionView {

    protected QuesOptionGroupView optionGroup;


    public MultiView(Context context) {
        super(context);
        // Added at index 0, so the group comes before any other children already in the container.
        optionGroup = new QuesOptionGroupView(getContext(), 2);
        objectiveOptionContainer.addView(optionGroup, 0);
    }


    @Override
    protected void onQuestionSet() {
        List<Choice> choices = question.getOptions();
        if (!ListUtil.isEmpty(choices)) {
            bindOptions(choices);
            optionGroup.setOnOptionCheckedChangedListener(new QuesOptionGroupView.OptionCheckedListener() {
                @Override
                public void onOptionCheckedChanged(LabeledItem labeledItem, boolean chekced) {
                    String studentAnswer = question.getStudentAnswer();
                    // Unchecking removes every match of the label, which replaceAll reads as a
                    // regular expression. Checking appends the label to the end, so for answer
                    // "AC", checking "B" gives "ACB" and unchecking "C" gives "A".
                    String finalAnswer = !chekced ? studentAnswer.replaceAll(labeledItem.getLabel(), "") : (TextUtils.isEmpty(studentAnswer) ? labeledItem.getLabel() : studentAnswer + labeledItem.getLabel());
                    question.setStudentAnswer(finalAnswer);
                }

            });
            objectiveOptionContainer.setVisibility(VISIBLE);
        } else {
            objectiveOptionContainer.setVisibility(GONE);
        }
    }

    /**
     * Reuses the existing rows by index and rebinds each one, creates rows only for extra choices,
     * then drops the leftover rows. For example, 5 rows and 3 choices rebind rows 0 to 2 and
     * remove 2 rows starting at index 3.
     */
    private void bindOptions(List<Choice> choices) {
        int count = choices.size();
        for (int i = 0; i < count; i++) {
            if (i >= optionGroup.getChildCount()) {
                QuestionOptionView optionView = new QuestionOptionView(optionGroup, choices.get(i), question.getStudentAnswer());
                optionGroup.addView(optionView);
            } else {
                ((QuestionOptionView) optionGroup.getChildAt(i)).bindOption(choices.get(i), question.getStudentAnswer());
            }
        }
        if (count < optionGroup.getChildCount()) {
            optionGroup.removeViews(count, optionGroup.getChildCount() - count);
        }
    }

    @Override
    public void setResultMode(boolean resultMode) {
        super.setResultMode(resultMode);
        // A result mode of true selects option mode 2, and false selects option mode 1.
        if (resultMode == true) {
            optionGroup.setOptionMode(2);
        } else {
            optionGroup.setOptionMode(1);
        }
    }

    @Override
    public void onModeReview() {
        super.onModeReview();
        checkAnswerBtn.setVisibility(View.GONE);
        setResultMode(true);
    }

    @Override
    public void onModeEditable() {
        super.onModeEditable();
        checkAnswerBtn.setVisibility(View.GONE);
    }

    @Override
    public void resetCheck() {
        // Only acts after an answer has been checked. It puts the options back into mode 1 and
        // shows the check button again.
        if (answerChecked == true) {
            setResultMode(false);
            answerChecked = false;
            checkAnswerBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onModeDefault() {
        super.onModeDefault();
        checkAnswerBtn.setVisibility(View.VISIBLE);
        setResultMode(false);
    }
}
