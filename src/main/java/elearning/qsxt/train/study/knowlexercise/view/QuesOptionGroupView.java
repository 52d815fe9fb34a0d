/*
 * Vertical container of option rows. It enforces a single selection in single mode and forwards
 * each row's check change to one listener. Rows call checkOptionViewCallback after updating their
 * own state. changeDisplayMode pushes check or correction mode down to every option-row child.
 */
package elearning.qsxt.train.study.knowlexercise.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import elearning.qsxt.train.course.exercise.model.IOption;

public class QuesOptionGroupView extends LinearLayout {
    public static final int CHECK_MODE_SINGLE = 1;
    public static final int CHECK_MODE_MULTI = 2;

    /**
     * Set before the option rows are built; rows read it through isMulti to choose single- or
     * multi-style icons.
     */
    public int checkMode = CHECK_MODE_SINGLE;

    private QuestionOptionView lastCheckedOptionView = null;

    private OnOptionCheckedChangedListener listener = null;

    public interface OnOptionCheckedChangedListener {
        void onCheckedChanged(QuestionOptionView v, IOption option, boolean isChecked);
    }

    public QuesOptionGroupView(Context context, int checkMode) {
        super(context);
        this.checkMode = checkMode;
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void setOnOptionCheckedChangedListener(OnOptionCheckedChangedListener listener) {
        this.listener = listener;
    }

    /**
     * In single mode, checking a row unchecks the previously checked one via setCheckedStatus.
     * That call changes only the old row's state and icon and fires no callback, so the listener
     * sees just the new check. An uncheck in single mode does not clear lastCheckedOptionView.
     */
    protected void checkOptionViewCallback(QuestionOptionView view, boolean checked) {
        if (checkMode == CHECK_MODE_SINGLE) {
            if (checked) {
                if (lastCheckedOptionView != null && lastCheckedOptionView != view) {
                    lastCheckedOptionView.setCheckedStatus(false);
                }
                lastCheckedOptionView = view;
            }
        }
        if (listener != null) {
            // The first argument is the tapped row in both modes.
            listener.onCheckedChanged(view, view.option, checked);
        }
    }


    /**
     * 切换界面显示模式
     *
     * @param displayMode DISPLAY_MODE_CHECK(选择模式)或者DISPLAY_MODE_CORRECT(订正模式)
     */
    public void changeDisplayMode(int displayMode) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            // Children that are not option rows are skipped.
            if (v instanceof QuestionOptionView) {
                QuestionOptionView optionView = (QuestionOptionView) v;
                optionView.changeDisplayMode(displayMode);
            }
        }
    }

    protected boolean isMulti() {
        return checkMode == CHECK_MODE_MULTI;
    }
}
