/*
 * Renders a single-choice question as a single-select option group and keeps the chosen option's
 * label as the student answer, saving after each change.
 */
package elearning.qsxt.train.course.exercise.view;

import android.content.Context;
import android.text.TextUtils;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.train.course.exercise.model.IOption;
import elearning.qsxt.train.course.exercise.model.Option;
import elearning.qsxt.train.course.exercise.model.Question;

import java.util.List;

public class SingleQuestionView extends BaseQuestionView2 {

    public SingleQuestionView(Context context, Question question, int index) {
        super(context, question, index);
    }

    @Override
    protected void initOption() {
        optionGroupView = new OptionGroupView(getContext(), OptionGroupView.CHECK_MODE_SINGLE);
        mOptionLayout.addView(optionGroupView);

        List<Option> options = question.getOptions();
        if (!ListUtil.isEmpty(options)) {
            for (int i = 0; i < options.size(); i++) {
                Option option = options.get(i);
                OptionView v = new OptionView(optionGroupView, option);
                // A label contained anywhere in the saved answer is pre-checked, and the group
                // then remembers that option as the current choice. No save happens because the
                // listener is not yet attached.
                if (!TextUtils.isEmpty(question.getStudentAnswer())
                        && question.getStudentAnswer().contains(option.getLabel())) {
                    v.setChecked(true);
                }
                optionGroupView.addView(v);
            }
            // The listener is attached only when the question has options.
            optionGroupView.setOnOptionCheckedChangedListener(new OptionGroupView.OnOptionCheckedChangedListener() {
                @Override
                public void onCheckedChanged(OptionView lastCheckedOptionView, IOption option,
                                             boolean isChecked) {
                    // Choosing another option sends only the new option's event, since the group
                    // clears the old one silently. Unchecking the chosen option clears the answer
                    // only when the answer equals that label.
                    if (isChecked) {
                        question.setStudentAnswer(option.getLabel());
                    } else if (TextUtils.equals(option.getLabel(), question.getStudentAnswer())) {
                        question.setStudentAnswer("");
                    }
                    save();
                    onAnswerChange();
                }
            });
        }
    }
}
