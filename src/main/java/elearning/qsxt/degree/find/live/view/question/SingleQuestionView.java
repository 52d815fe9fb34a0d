/*
 * Single-choice question view. Options go into a single-select group, and the option matching the
 * restored answer starts checked. A listener keeps the answer equal to the checked label and saves
 * each change.
 */
package elearning.qsxt.degree.find.live.view.question;

import android.content.Context;
import android.text.TextUtils;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.train.course.exercise.model.IOption;
import elearning.qsxt.train.course.exercise.model.Option;
import elearning.qsxt.train.course.exercise.model.Question;

import java.util.List;

/**
 * 单选题
 */
public class SingleQuestionView extends BaseQuestionView {

	/*
	 * 构造函数
	 */
	public SingleQuestionView(Context context, Question question,
			int index) {
		super(context, question, index);
	}

	@Override
	protected void initOption() {
		optionGroupView = new OptionGroupView(getContext(),
				OptionGroupView.CHECK_MODE_SINGLE);
		mOptionLayout.addView(optionGroupView);
		List<Option> options = question.getOptions();
		if (ListUtil.isEmpty(options)) {
			// With no options, the method returns before any listener is registered, so this view
			// never saves an answer.
			return;
		}
		for (int i = 0; i < options.size(); i++) {
			Option option = options.get(i);
			OptionView o = new OptionView(optionGroupView, option);

			// Matching uses contains, so every label found in the answer is checked in turn and
			// the group keeps only the last one. The listener is not set yet, so nothing is saved
			// here.
			if (!TextUtils.isEmpty(question.getStudentAnswer())) {
				if (question.getStudentAnswer().contains(option.getLabel())) {
					o.setChecked(true);
				}
			}

			showHtml(option.getDescription(), o.getContentTextView());
			optionGroupView.addView(o);
		}

		optionGroupView
				.setOnOptionCheckedChangedListener(new OptionGroupView.OnOptionCheckedChangedListener() {
					@Override
					public void onCheckedChanged(OptionView view, IOption opt,
							boolean isChecked) {
						// A check stores opt's label as the whole answer; unchecking the option
						// that holds the answer clears it. Every change is saved.
						if (isChecked) {
							question.setStudentAnswer(opt.getLabel());
						} else if (TextUtils.equals(opt.getLabel(), question.getStudentAnswer())) {
							question.setStudentAnswer("");
						}
						save();
					}
				});

	}

}
