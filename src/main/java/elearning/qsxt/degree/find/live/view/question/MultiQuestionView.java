/*
 * Multiple-choice question view. Options are listed in a multi-select group, and options whose
 * labels appear in the restored answer start checked. Each toggle rewrites the answer as a
 * concatenation of labels and saves it.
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
 * 多选题
 */
public class MultiQuestionView extends BaseQuestionView {
	
	/*
	 * 构造函数
	 */
	public MultiQuestionView(Context context, Question question,
			int index) {
		super(context, question, index);
	}
	
	@Override
	protected void initOption() {
		optionGroupView = new OptionGroupView(getContext(),
				OptionGroupView.CHECK_MODE_MULTI);
		mOptionLayout.addView(optionGroupView);
		List<Option> options = question.getOptions();
		if (!ListUtil.isEmpty(options)) {
			for (int i = 0; i < options.size(); i++) {
				Option option = options.get(i);
				
				OptionView o = new OptionView(optionGroupView, option);
				if (!TextUtils.isEmpty(question.getStudentAnswer())) {
					if (question.getStudentAnswer().contains(option.getLabel())) {
						// The listener is registered only after this loop, so restoring checks
						// here neither rewrites nor saves the answer.
						o.setChecked(true);
					}
				}
				showHtml(option.getDescription(), o.getContentTextView());
				optionGroupView.addView(o);
			}
		}
		optionGroupView
				.setOnOptionCheckedChangedListener(new OptionGroupView.OnOptionCheckedChangedListener() {

					@Override
					public void onCheckedChanged(OptionView view, IOption opt,
							boolean isChecked) {
						String studentAnswer = question.getStudentAnswer();
						if(!isChecked){
							// replaceAll treats the label as a regular expression and removes
							// every occurrence of it, while checking appends the label. With
							// answer "AC", checking B gives "ACB", and then unchecking A gives
							// "CB".
							studentAnswer = studentAnswer.replaceAll(opt.getLabel(), "");
						}else{
							if(TextUtils.isEmpty(studentAnswer)){
								studentAnswer = opt.getLabel();
							}else{
								studentAnswer = studentAnswer + opt.getLabel();
							}
						}
						question.setStudentAnswer(studentAnswer);
						save();
					}
				});
	}

}
