/*
 * Holds a vertical list of option views and decides their checked state. Each option reports its
 * clicks here, single mode keeps at most one option checked, and every change is forwarded to the
 * one registered listener.
 */
package elearning.qsxt.train.course.exercise.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import elearning.qsxt.train.course.exercise.model.IOption;

public class OptionGroupView extends LinearLayout {

	public static final int CHECK_MODE_SINGLE = 1;
	public static final int CHECK_MODE_MULTI = 2;

	private int checkMode = CHECK_MODE_SINGLE;

	private OptionView lastCheckedOptionView = null;
	private OnOptionCheckedChangedListener listener = null;

	public OptionGroupView(Context context, int checkMode) {
		super(context);
		this.checkMode = checkMode;
		setOrientation(VERTICAL);
	}

	public void setOnOptionCheckedChangedListener(OnOptionCheckedChangedListener listener) {
		this.listener = listener;
	}

	protected void checkOptionViewCallback(OptionView view, boolean checked) {
		if (checkMode == CHECK_MODE_SINGLE) {
			if (checked) {
				// Switching in single mode clears the previous option through setCheckedStatus,
				// which changes only its look and does not call back here, so no second listener
				// event fires.
				if (lastCheckedOptionView != null && lastCheckedOptionView != view) {
					lastCheckedOptionView.setCheckedStatus(false);
				}
				lastCheckedOptionView = view;
			}
		}
		if (listener != null) {
			// In multi mode lastCheckedOptionView is never assigned, so the listener receives null
			// as its first argument there.
			listener.onCheckedChanged(lastCheckedOptionView, view.option, checked);
		}
	}

	public void changeDisplayMode(int displayMode) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof OptionView) {
				OptionView optionView = (OptionView) v;
				optionView.changeDisplayMode(displayMode);
			}
		}
	}

	public interface OnOptionCheckedChangedListener {
		/**
		 * 选项check状态改变时回调
		 * 
		 * @param lastCheckedOptionView
		 * @param isChecked
		 */
		abstract public void onCheckedChanged(OptionView lastCheckedOptionView, IOption option, boolean isChecked);
	}

}
