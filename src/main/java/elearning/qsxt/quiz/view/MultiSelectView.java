/*
 * Shows a multiple-choice question as a group of option rows and stores the student's answer as a
 * string of the selected option labels. onBindQuestion fills the option area from the question's
 * options, or hides it when there are none. Each check toggle adds the option's label to the
 * stored answer or removes it. The mode hooks and hideResult decide whether the check button shows
 * and whether results are revealed, and setResultVisible also switches the option group's mode, so
 * revealing results and editing stay in step.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;
import android.text.TextUtils;

import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.course.train.knowlexercise.view.QuesOptionGroupView;
import elearning.qsxt.course.train.knowlexercise.view.QuestionOptionView;
import elearning.qsxt.question.bean.DescribedItem;
import elearning.qsxt.question.bean.QuestionOption;

import java.util.List;

/**
 * 多选题型
 */
public class MultiSelectView extends AbstractQuestionView {
    // 选项
    protected final QuesOptionGroupView optionGroup = new QuesOptionGroupView(getContext(), 2);

    /**
     * Rebuilds the rows from the current question and installs the listener that keeps question's
     * student answer in sync with the checked options.
     */
    @Override
    protected void onBindQuestion() {
        List<QuestionOption> options = question.getOptions();
        if (!ListUtil.isEmpty(options)) {
            renderOptions(options);
            optionGroup.setOnOptionCheckedChangedListener(new QuesOptionGroupView.OnOptionCheckedChangedListener() {
                public void onOptionCheckedChanged(DescribedItem item, boolean isChecked) {
                    String answer = question.getStudentAnswer();
                    // Unchecking strips the label from the answer text. Checking appends it, so
                    // checking A and then C gives "AC", and unchecking A leaves "C".
                    if (isChecked == false){
                        answer = answer.replaceAll(item.getLabel(), "");
                    } else {
                        // TextUtils.isEmpty is true for both null and "", so the first checked
                        // option starts the answer without appending to a null string.
                        if (TextUtils.isEmpty(answer)) {
                            answer = item.getLabel();
                        } else {
                            answer += item.getLabel();
                        }
                    }

                    question.setStudentAnswer(answer);
                }
            });
            objectiveOptionContainer.setVisibility(VISIBLE);
        } else {
            objectiveOptionContainer.setVisibility(GONE);
        }
    }

    @Override
    public void hideResult() {
        // This only acts while a result is showing, so repeated calls do nothing and the check
        // button is offered again only after a result was hidden.
        if (answerChecked) {
            setResultVisible(false);
            answerChecked = false;
            checkAnswerBtn.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onModeReadOnly() {
        super.onModeReadOnly();
        // Read-only mode shows results without a check button, edit mode hides both, and normal
        // mode offers the button with results hidden.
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

    /**
     * Field initialisers run after super(context) returns, so getContext() is set when optionGroup
     * is built, and the group already exists when it is added here.
     */
    public MultiSelectView(Context context) {
        super(context);
        // 添加到内容的上方
        objectiveOptionContainer.addView(optionGroup, 0);
    }

    /**
     * Reuses existing rows before creating new ones. With 3 rows and 5 options, rows 0 to 2 are
     * rebound and 2 rows are added; with 3 rows and 2 options, rows 0 and 1 are rebound and
     * removeViews(2, 1) drops the last row.
     */
    private void renderOptions(List<QuestionOption> options) {
        int size = options.size();
        for (int i = 0; i < size; i++) {
            if (i >= optionGroup.getChildCount()) {
                // Each row receives the current student answer so it can show whether its option
                // is already selected.
                optionGroup.addView(new QuestionOptionView(optionGroup, options.get(i), question.getStudentAnswer()));
            } else {
                QuestionOptionView optionView = (QuestionOptionView) optionGroup.getChildAt(i);
                optionView.bindOption(options.get(i), question.getStudentAnswer());
            }
        }

        if (size < optionGroup.getChildCount()) {
            optionGroup.removeViews(size, optionGroup.getChildCount() - size);
        }
    }

    @Override
    public void setResultVisible(boolean visible) {
        super.setResultVisible(visible);
        if (visible) {
            // Passes mode 2 while results are visible and mode 1 otherwise; what each mode looks
            // like is up to QuesOptionGroupView.
            optionGroup.setOptionMode(2);
        } else {
            optionGroup.setOptionMode(1);
        }
    }
}
