/*
 * Single-choice question view. It fills the base view's option area with a single-select option
 * group and stores the checked option's label as the answer.
 */
package elearning.qsxt.train.study.knowlexercise.view;

import android.app.Activity;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.train.course.exercise.model.IOption;
import elearning.qsxt.train.course.exercise.model.Option;
import elearning.qsxt.train.course.exercise.model.Question;

import java.util.List;

public class SingleView extends KnowlQuesBaseView {
    public SingleView(Activity context, Question question) {
        super(context, question);
    }

    @Override
    protected void initOption() {
        optionGroupView = new QuesOptionGroupView(getContext(), QuesOptionGroupView.CHECK_MODE_SINGLE);
        mOptionLayout.addView(optionGroupView);
        List<Option> options = mQuestion.getOptions();
        if (!ListUtil.isEmpty(options)) {
            for (int i = 0; i < options.size(); i++) {
                Option option = options.get(i);
                QuestionOptionView v = new QuestionOptionView(optionGroupView, option);
                v.initData(mQuestion.getStudentAnswer());
                optionGroupView.addView(v);
            }
            // Set only when options exist, and only after they are built, so the checks restored
            // during construction are not reported back.
            optionGroupView.setOnOptionCheckedChangedListener(new QuesOptionGroupView.OnOptionCheckedChangedListener() {
                @Override
                public void onCheckedChanged(QuestionOptionView v, IOption option, boolean isChecked) {
                    // Checking stores just that label, replacing any earlier one, since the group
                    // unchecks the previous row without a callback. Unchecking clears the answer
                    // to null. Both base hooks run on every change, including an uncheck.
                    mQuestion.setStudentAnswer(isChecked ? option.getLabel() : null);
                    hasAnswerChangeAction();
                    hasAnsweredAction();
                }
            });
        }
    }
}
