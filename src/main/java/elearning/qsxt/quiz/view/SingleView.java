/*
 * A single-choice question view: setting a question reuses or creates one option row per choice,
 * removes leftover rows, and stores the checked option's label as the student's answer, calling an
 * optional listener only when an option becomes checked. Mode callbacks toggle the check-answer
 * button and switch the option group to option mode 2 in result mode and 1 otherwise.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;

import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.course.train.knowlexercise.view.QuesOptionGroupView;
import elearning.qsxt.course.train.knowlexercise.view.QuestionOptionView;
import elearning.qsxt.quiz.question.Choice;
import elearning.qsxt.quiz.question.LabeledItem;

import java.util.List;

public class SingleView extends AbstractQuestionView {
    protected QuesOptionGroupView optionGroup = new QuesOptionGroupView(getContext(), 1);
    private AnswerSelectedListener listener;

    public SingleView(Context context) {
        super(context);
        // Inserted at index 0 so the option group comes before any other children of the
        // container.
        objectiveOptionContainer.addView(optionGroup, 0);
    }

    @Override
    protected void onQuestionSet() {
        List<Choice> options = question.getOptions();
        if (!ListUtil.isEmpty(options)) {
            bindOptions(options);
            optionGroup.setOnOptionCheckedChangedListener(new QuesOptionGroupView.OptionCheckedListener() {
                @Override
                public void onCheckedChanged(LabeledItem item, boolean isChecked) {
                    // Unchecking clears the stored answer to null, and the listener is not called
                    // for it.
                    question.setStudentAnswer(isChecked ? item.getLabel() : null);
                    if (listener != null && isChecked) {
                        listener.onSelected();
                    }
                }
            });
            objectiveOptionContainer.setVisibility(VISIBLE);
        } else {
            // A null or empty option list hides the whole option area.
            objectiveOptionContainer.setVisibility(GONE);
        }
    }

    /**
     * Rows are matched to options by index. With 5 rows and 3 options, rows 0 to 2 are rebound and
     * rows 3 and 4 are removed. With 2 rows and 4 options, both rows are rebound and 2 are
     * created.
     */
    private void bindOptions(List<Choice> options) {
        int childCount = options.size();
        for (int i = 0; i < childCount; i++) {
            if (i >= optionGroup.getChildCount()) {
                QuestionOptionView child = new QuestionOptionView(optionGroup, options.get(i), question.getStudentAnswer());
                optionGroup.addView(child);
            } else {
                // Expects every existing child of the group to be a QuestionOptionView.
                QuestionOptionView child = (QuestionOptionView) optionGroup.getChildAt(i);
                child.bindOption(options.get(i), question.getStudentAnswer());
            }
        }

        if (childCount < optionGroup.getChildCount()) {
            optionGroup.removeViews(childCount, optionGroup.getChildCount() - childCount);
        }

    }

    @Override
    public void setResultMode(boolean resultMode) {
        super.setResultMode(resultMode);
        if (resultMode) {
            optionGroup.setOptionMode(2);
        } else {
            optionGroup.setOptionMode(1);
        }
    }

    public void setListener(AnswerSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onModeReview() {
        super.onModeReview();
        checkAnswerBtn.setVisibility(GONE);
        // Review always shows results, whatever mode came before.
        setResultMode(true);
    }

    @Override
    public void onModeEditable() {
        super.onModeEditable();
        // Leaves the current result mode unchanged and only hides the button.
        checkAnswerBtn.setVisibility(GONE);
    }

    @Override
    public void onModeDefault() {
        super.onModeDefault();
        checkAnswerBtn.setVisibility(VISIBLE);
        setResultMode(false);
    }

    @Override
    public void resetCheck() {
        // Acts only after an answer was checked. Clearing the flag makes repeated calls do
        // nothing.
        if (answerChecked) {
            setResultMode(false);
            answerChecked = false;
            checkAnswerBtn.setVisibility(VISIBLE);
        }
    }

    public interface AnswerSelectedListener {
        void onSelected();
    }
}
