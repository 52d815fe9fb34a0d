/*
 * Vertical container of OptionView rows that enforces a single selection in single mode and
 * forwards every check change to one listener.
 */
package elearning.qsxt.degree.find.live.view.question;

import android.content.Context;
import android.widget.LinearLayout;

import elearning.qsxt.train.course.exercise.model.IOption;

/**
 * 选项分组列表
 *
 */
public class OptionGroupView extends LinearLayout {
	/**
	 * 选项checked事件回调
	 *
	 */
	public interface OnOptionCheckedChangedListener {
		void onCheckedChanged(OptionView view, IOption opt, boolean isChecked);
	}

	// 单选模式
	public static final int CHECK_MODE_SINGLE = 1;
	// 多选模式
	public static final int CHECK_MODE_MULTI = 2;

	// 选项选择模式
	private int checkMode = CHECK_MODE_SINGLE;

	private OptionView lastCheckedOptionView = null;

	private OnOptionCheckedChangedListener listener = null;

	public OptionGroupView(Context context, int checkMode) {
		super(context);
		this.checkMode = checkMode;
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setOnOptionCheckedChangedListener(
			OnOptionCheckedChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * {@link OptionView}调用checkOptionViewCallback用来进行同步
	 */
	protected void checkOptionViewCallback(OptionView optionView,
			boolean ischecked) {
		// In single mode, a new check clears the previous row with setCheckedStatus, which does
		// not call back here, so no extra event fires. Unchecking leaves lastCheckedOptionView
		// unchanged.
		if(checkMode == CHECK_MODE_SINGLE && ischecked){
			if (lastCheckedOptionView != null) {
				if (lastCheckedOptionView != optionView) {
					lastCheckedOptionView.setCheckedStatus(false);
				}
			}
			lastCheckedOptionView = optionView;
		}
		if (listener != null) {
			// The view passed is lastCheckedOptionView. Multi mode never assigns it, so there it
			// is null.
			listener.onCheckedChanged(lastCheckedOptionView,
					optionView.option, ischecked);
		}
	}
}
