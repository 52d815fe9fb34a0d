/*
 * Switch that forwards every checked-state change, whether from a tap or from setChecked, to one
 * OnChangeListener together with the button itself.
 */
package elearning.qsxt.utils.view.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * 开关按钮：状态改变（点击或 setChecked）时通知 OnChangeListener
 */
public class SwitchButton extends Switch {

    public interface OnChangeListener {
        void onChange(SwitchButton sb, boolean state);
    }

    private OnChangeListener onChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The switch fills its own single checked-change slot. Calling setOnCheckedChangeListener
        // later replaces this listener and stops the OnChangeListener calls.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onChangeListener != null) {
                    onChangeListener.onChange(SwitchButton.this, isChecked);
                }
            }
        });
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }
}
