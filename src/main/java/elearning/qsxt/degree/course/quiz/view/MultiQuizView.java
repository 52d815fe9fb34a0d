/*
 * Multiple-choice view. It fills an option group from the question's options, pre-checks those
 * whose label appears in the stored answer, and keeps the answer as a concatenation of checked
 * labels that is saved after every change.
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

public class MultiQuizView extends BaseQuizView{

	public MultiQuizView(Context context, BaseQuestion question, int sequenceNumber) {
		super(context, question, sequenceNumber);
	}

	@Override
	protected void initOption() {
		optionGroupView = new OptionGroupView(getContext(), 2);
		mOptionLayout.addView(optionGroupView);

		List<Option> options = studentQuestion.getOptions();
		if (!ListUtil.isEmpty(options)) {
			for (int i = 0; i < options.size(); i++) {
				Option option = options.get(i);
				OptionView v = new OptionView(optionGroupView,option);
				// Pre-checking uses a substring test. For example, answer "AC" checks A and C.
				if (!TextUtils.isEmpty(studentQuestion.getAnswer())
					&& studentQuestion.getAnswer().contains(option.getLabel())) {
					v.setChecked(true);
				}
				optionGroupView.addView(v);
			}
		}

		optionGroupView.setOnOptionCheckedChangedListener(new OptionGroupView.OnOptionCheckedChangedListener() {
			@Override
			public void onCheckedChanged(OptionView v, IOption option, boolean isChecked) {
                String studentAnswer = studentQuestion.getAnswer();
                if (studentAnswer == null) {
                    studentAnswer = "";
                }
                if (!isChecked) {
                    // Unchecking removes the label by regex replacement, and checking appends it,
                    // so label order follows click order. For example, "AC" with A unchecked and
                    // then B checked becomes "CB". A null answer starts as "".
                    studentAnswer = studentAnswer.replaceAll(option.getLabel(), "");
                } else {
                    studentAnswer += option.getLabel();
                }
                studentQuestion.setAnswer(studentAnswer);
                // Every check or uncheck writes the full answer to the cache right away.
                save();
			}
		});
	}
}
