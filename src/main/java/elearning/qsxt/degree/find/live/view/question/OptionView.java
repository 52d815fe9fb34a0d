/*
 * A single answer-option row: a clickable label icon whose background shows the checked state,
 * plus a text view for the description. A click toggles the state and reports it to the owning
 * OptionGroupView, which may then clear another row.
 */
package elearning.qsxt.degree.find.live.view.question;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.train.course.exercise.model.IOption;

/**
 * 选项视图
 */
public class OptionView extends LinearLayout {
	private OptionGroupView optionGroup;
	protected IOption option;

	private boolean checked = false;

	private TextView iconView;
	private TextView textView;

	public OptionView(OptionGroupView optionGroup, IOption option) {
		super(optionGroup.getContext());

		this.optionGroup = optionGroup;

		this.option = option;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflating with this as root attaches the layout's children to this row, so findViewById
		// below can find them.
		inflater.inflate(R.layout.find_quiz_optionview, this);

		iconView = (TextView) findViewById(R.id.optionview_icon);

		textView = (TextView) findViewById(R.id.optionview_text);

		iconView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is toggled inside the argument, and setChecked then stores the same
				// value again and notifies the group.
				setChecked(checked = !checked);
			}
		});

		iconView.setText(option.getLabel());
		// Plain text is shown at first; the question views later replace it with rendered HTML
		// through showHtml.
		textView.setText(option.getDescription());
		setCheckedStatus(checked);
	}

	public TextView getContentTextView() {
		return textView;
	}


	/**
	 * 内部使用方法，只负责更新状态，不进行回调。 供{@link OptionGroupView}使用
	 * 
	 * @see OptionView#setChecked(boolean)
	 */
	public void setCheckedStatus(boolean checked) {
		this.checked = checked;
		if (this.checked) {
			iconView.setBackgroundResource(R.drawable.find_live_quiz_optionview_bg_checked);
		} else {
			iconView.setBackgroundResource(R.drawable.find_live_quiz_optionview_bg_unchecked);
		}
	}

	public void setChecked(boolean checked) {
		setCheckedStatus(checked);
		optionGroup.checkOptionViewCallback(OptionView.this, checked);
	}
}
