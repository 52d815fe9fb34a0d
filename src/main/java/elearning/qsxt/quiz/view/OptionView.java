/*
 * One option row that holds its checked flag and switches its label background between the checked
 * and unchecked drawables.
 */
package elearning.qsxt.quiz.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.question.bean.DescribedItem;

public class OptionView extends LinearLayout {
    protected DescribedItem option;
    private boolean checked;
    private TextView label;
    private OptionGroupView group;

    protected OptionView() {
        super(null);
    }

    /**
     * Changes only the flag and the background, without notifying the group. This lets the group
     * clear an option without calling onOptionChecked again.
     */
    public void setCheckedStatus(boolean checked) {
        this.checked = checked;
        if (checked) {
            label.setBackgroundResource(R.drawable.optionview_bg_checked);
        } else {
            label.setBackgroundResource(R.drawable.optionview_bg_unchecked);
        }
    }

    /**
     * Used for user-driven changes: it updates the look first and then lets the group apply its
     * single-choice rule and notify the listener.
     */
    public void setChecked(boolean checked) {
        setCheckedStatus(checked);
        group.onOptionChecked(this, checked);
    }


}
