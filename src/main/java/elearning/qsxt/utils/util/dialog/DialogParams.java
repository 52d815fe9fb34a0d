/*
 * Holds every setting BaseDialogFragment reads: window size, gravity, animation, outside-touch
 * behavior, layout, texts, button listeners and backgrounds, and divider flags. The constructor
 * sets the defaults, and the builder setters change them.
 */
package elearning.qsxt.utils.util.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import edu.zalteno.qsxt.R;

/**
 * 对话窗参数
 */
public class DialogParams {

    public int width,height;
    public int gravity;
    public int animationStyle;
    public boolean cancelOnTouchOutside;
    public boolean showVerticalLine, showHorizontalLine;
    public int layoutId;
    public String title;
    public String message;
    public String cancelText;
    public String confirmText;
    public CancelListener cancelListener;
    public ConfirmListener confirmListener;
    /**
     * Backgrounds of the cancel (left) and confirm (right) buttons; 0 keeps the layout's.
     */
    public int leftButtonRes, rightButtonRes;

    public DialogParams() {
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.gravity = Gravity.CENTER;
        this.animationStyle = R.style.dialog_result_confirm_style;
        this.cancelOnTouchOutside = true;
        // -1 selects the shared tips layout in BaseDialogFragment.
        this.layoutId = -1;
        this.showHorizontalLine = true;
        this.showVerticalLine = true;
    }

    public int getLayoutId() {
        return this.layoutId;
    }

    public boolean hasButtons() {
        // True only when both button texts are non-empty; a single button does not count.
        return !TextUtils.isEmpty(cancelText) && !TextUtils.isEmpty(confirmText);
    }
}
