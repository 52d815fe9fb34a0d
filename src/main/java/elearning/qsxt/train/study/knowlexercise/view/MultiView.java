/*
 * Multiple-choice question view. It fills the base view's option area with a multi-select option
 * group, restores the checks from the saved answer, and rebuilds the answer string on each toggle.
 */
package elearning.qsxt.train.study.knowlexercise.view;

import android.app.Activity;
import android.text.TextUtils;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.train.course.exercise.model.IOption;
import elearning.qsxt.train.course.exercise.model.Option;
import elearning.qsxt.train.course.exercise.model.Question;

import java.util.List;

public class MultiView extends KnowlQuesBaseView {
    public MultiView(Activity context, Question question) {
        super(context, question);
    }

    @Override
    protected void initOption() {
        optionGroupView = new QuesOptionGroupView(getContext(), QuesOptionGroupView.CHECK_MODE_MULTI);
        mOptionLayout.addView(optionGroupView);
        List<Option> options = mQuestion.getOptions();
        if (!ListUtil.isEmpty(options)) {
            for (int i = 0; i < options.size(); i++) {
                Option option = options.get(i);
                QuestionOptionView v = new QuestionOptionView(optionGroupView, option);
                v.initData(mQuestion.getStudentAnswer());
                optionGroupView.addView(v);
            }
        }
        // Registered after the options are built, so the checks restored by initData during
        // construction never reach this listener and are not appended a second time.
        optionGroupView.setOnOptionCheckedChangedListener(new QuesOptionGroupView.OnOptionCheckedChangedListener() {
            @Override
            public void onCheckedChanged(QuestionOptionView v, IOption option, boolean isChecked) {
                // The answer is the checked labels concatenated in check order. Example: checking
                // A and then C gives "AC"; unchecking A then removes "A" and leaves "C".
                String studentAnswer = mQuestion.getStudentAnswer();
                if (!isChecked) {
                    studentAnswer = studentAnswer.replaceAll(option.getLabel(), "");
                } else {
                    if (TextUtils.isEmpty(studentAnswer)) {
                        studentAnswer = option.getLabel();
                    } else {
                        studentAnswer += option.getLabel();
                    }
                }
                mQuestion.setStudentAnswer(studentAnswer);
                hasAnswerChangeAction();
            }
        });

    }
}
