/*
 * A row of option views that coordinates their checked state. Each OptionView reports its changes
 * here. When selectMode is 1, the group unchecks the option that was checked before, so only one
 * stays checked, and then it passes the change on to the registered listener.
 */
package elearning.qsxt.quiz.view;

import android.widget.LinearLayout;

import elearning.qsxt.question.bean.DescribedItem;

public class OptionGroupView  extends LinearLayout{
    private int selectMode;
    private OptionCheckedListener listener;
    private OptionView checkedOption;

    /**
     * 设置监听器
     */
    public void setOnOptionCheckedChangedListener(OptionCheckedListener listener) {
        this.listener = listener;
    }


    /**
     * In mode 1, checking B while A is checked clears A and records B. Unchecking leaves
     * checkedOption unchanged.
     */
    protected void onOptionChecked(OptionView response, boolean checked) {
        // 单选模式下取消之前选中的选项
        if (selectMode == 1) {
            if (checked == true) {
                if (checkedOption == null || checkedOption == response) {
                    checkedOption = response;
                } else {
                    checkedOption.setCheckedStatus(false);
                    checkedOption = response;
                }
            }
        }

        if (listener != null) {
            // Outside mode 1 nothing here assigns checkedOption, so the listener gets whatever
            // value it already holds, null at first.
            listener.onOptionCheckedChanged(checkedOption, response.option, checked);
        }

    }

    protected OptionGroupView() {
        super(null);
    }

    public interface OptionCheckedListener {
        void onOptionCheckedChanged(OptionView response, DescribedItem item, boolean checked);
    }

}
