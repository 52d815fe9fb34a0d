/*
 * Shows a single-choice question as an OptionGroupView with one OptionView per option. Options are
 * pre-checked from the saved answer, and each check change writes the answer and saves it.
 */
package elearning.qsxt.degree.course.quiz.view;

import android.content.Context;
import android.text.TextUtils;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.degree.course.quiz.model.Option;
import elearning.qsxt.degree.course.quiz.model.base.BaseQuestion;
import elearning.qsxt.train.course.exercise.model.IOption;
import elearning.qsxt.train.course.exercise.view.OptionGroupView;
import elearning.qsxt.train.course.exercise.view.OptionView;

import java.util.List;

public class SingleQuizView extends BaseQuizView {

    public SingleQuizView(Context context, BaseQuestion question, int position) {
        super(context, question, position);
    }

    @Override
    protected void initOption() {
        // 回显被选中状态
        optionGroupView = new OptionGroupView(getContext(), 1);
        mOptionLayout.addView(optionGroupView);

        List<Option> list = studentQuestion.getOptions();
        if (!ListUtil.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                Option option = list.get(i);
                OptionView optionView = new OptionView(optionGroupView, option);
                // This is a substring test, not equality: a saved answer "AB" would pre-check both
                // the A and B options.
                if (!TextUtils.isEmpty(studentQuestion.getAnswer()) && studentQuestion.getAnswer().contains(option.getLabel())) {
                    optionView.setChecked(true);
                }
                optionGroupView.addView(optionView);
            }
        }
        // The listener is attached only after every option is added and pre-checked, so restoring
        // the saved state cannot call it.
        optionGroupView.setOnOptionCheckedChangedListener(new OptionGroupView.OnOptionCheckedChangedListener() {
            @Override
            public void onCheckedChanged(OptionView optionView, IOption option, boolean isChecked) {
                // A check replaces the answer with the option's label; unchecking the option that
                // holds the answer clears it.
                if (isChecked) {
                    studentQuestion.setAnswer(option.getLabel());
                } else if (TextUtils.equals(option.getLabel(), studentQuestion.getAnswer())) {
                    studentQuestion.setAnswer("");
                }
                // Saves on every change, including unchecking an option that does not hold the
                // answer.
                save();
            }
        });
    }
}
