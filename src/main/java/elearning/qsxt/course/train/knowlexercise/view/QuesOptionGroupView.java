/*
 * Vertical container of QuestionOptionView rows. choiceMode 1 means single choice and 2 means
 * multiple choice. Each row reports user toggles to onOptionChecked, which in single-choice mode
 * syncs the sibling rows and then tells the optional listener about the change.
 */
package elearning.qsxt.course.train.knowlexercise.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import elearning.qsxt.question.bean.DescribedItem;

public class QuesOptionGroupView extends LinearLayout {
    public final int choiceMode;
    private OnOptionCheckedChangedListener listener = null;

    public interface OnOptionCheckedChangedListener {
        void onOptionCheckedChanged(DescribedItem option, boolean isChecked);
    }

    public QuesOptionGroupView(Context context, int choiceMode) {
        super(context);
        this.choiceMode = choiceMode;
        setOrientation(VERTICAL);
    }

    protected boolean isMultiChoice() {
        return this.choiceMode == 2;
    }

    protected void onOptionChecked(final QuestionOptionView optionView, boolean isChecked) {
        // 单选：只保留当前选项的选中状态
        if (choiceMode == 1) {
            // Example: checking B sets A and C false and B true; unchecking B sets all of them
            // false. Every child is cast, so this group must contain only QuestionOptionView rows.
            for (int i = 0; i < getChildCount(); i++) {
                ((QuestionOptionView) getChildAt(i)).setCheckedStatus(isChecked && optionView == getChildAt(i));
            }
        }

        // The listener is optional; it gets the option of the row that changed, not the whole
        // selection.
        if (listener != null) {
            listener.onOptionCheckedChanged(optionView.option, isChecked);
        }
    }

    public void setOnOptionCheckedChangedListener(OnOptionCheckedChangedListener l) {
        this.listener = l;
    }

    /**
     * 设置显示模式。
     */
    public void setOptionMode(int ddisplayMode) {
        // Unlike onOptionChecked, this skips any child that is not a QuestionOptionView.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof QuestionOptionView) {
                ((QuestionOptionView) child).setDisplayMode(ddisplayMode);
            }
        }
    }
}
