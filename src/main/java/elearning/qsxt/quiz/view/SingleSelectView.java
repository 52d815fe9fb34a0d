/*
 * A question view where one option is chosen from several. It puts a QuesOptionGroupView at the
 * top of the objective option container, fills it with one option view per option, and stores the
 * chosen label in the question as the student's answer. The mode methods decide whether the check
 * button shows and whether results are shown. setResultVisible also switches the option group's
 * display mode. Option views are reused when a new question is bound.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;

import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.course.train.knowlexercise.view.QuesOptionGroupView;
import elearning.qsxt.course.train.knowlexercise.view.QuestionOptionView;
import elearning.qsxt.question.bean.DescribedItem;
import elearning.qsxt.question.bean.QuestionOption;

import java.util.List;

public class SingleSelectView extends AbstractQuestionView {

    /**
     * Created once per view and kept across rebinds. Index 0 places it ahead of the container's
     * other children.
     */
    protected final QuesOptionGroupView optionGroup;
    private SingleSelectView.OnOptionSelectedListener listener;

    public SingleSelectView(Context context) {
        super(context);
        optionGroup = new QuesOptionGroupView(getContext(), 1);
        objectiveOptionContainer.addView(optionGroup, 0);
    }

    @Override
    public void hideResult() {
        // Does nothing unless the answer was checked. In that case it hides the results and shows
        // the check button again.
        if (answerChecked) {
            setResultVisible(false);

            answerChecked = false;
            checkAnswerBtn.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onModeReadOnly() {
        super.onModeReadOnly();
        checkAnswerBtn.setVisibility(GONE);
        setResultVisible(true);
    }

    @Override
    public void onModeEdit() {
        super.onModeEdit();
        checkAnswerBtn.setVisibility(GONE);
        setResultVisible(false);
    }

    @Override
    public void onModeNormal() {
        super.onModeNormal();
        checkAnswerBtn.setVisibility(VISIBLE);
        setResultVisible(false);
    }

    public void setListener(SingleSelectView.OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindQuestion() {
        List<QuestionOption> options = question.getOptions();
        if (!ListUtil.isEmpty(options)) {

            populateOptions(options);

            optionGroup.setOnOptionCheckedChangedListener(new QuesOptionGroupView.OnOptionCheckedChangedListener() {
                @Override
                public void onOptionCheckedChanged(DescribedItem option, boolean checked) {
                    // Unchecking sets the answer to null. The listener is told only about a new
                    // selection, never about a deselection.
                    question.setStudentAnswer(checked ? option.getLabel() : null);

                    if (listener != null && checked) {
                        listener.onOptionSelected();
                    }
                }
            });

            objectiveOptionContainer.setVisibility(VISIBLE);

        } else {
            // With no options the container is hidden; the earlier option views and listener are
            // left as they were.
            objectiveOptionContainer.setVisibility(GONE);
        }
    }

    /**
     * Existing option views are reused before new ones are made. With 4 children and 3 options, 3
     * are rebound and 1 is removed; with 2 children and 4 options, 2 are rebound and 2 are added.
     * The cast assumes every child is a QuestionOptionView.
     */
    private void populateOptions(List<QuestionOption> options) {

        int newOptionCount = options.size();

        for (int i = 0; i < newOptionCount; i++) {
            if (i >= optionGroup.getChildCount()) {
                optionGroup.addView(new QuestionOptionView(optionGroup, options.get(i), question.getStudentAnswer()));

            } else {
                ((QuestionOptionView) optionGroup.getChildAt(i)).bindOption(options.get(i), question.getStudentAnswer());
            }
        }

        if (newOptionCount < optionGroup.getChildCount()) {
            optionGroup.removeViews(newOptionCount, optionGroup.getChildCount() - newOptionCount);
        }
    }

    @Override
    public void setResultVisible(boolean visible) {
        super.setResultVisible(visible);

        // visible selects option mode 2, and hidden selects mode 1.
        if (visible) {
            optionGroup.setOptionMode(2);
        } else {
            optionGroup.setOptionMode(1);
        }
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected();
    }
}
