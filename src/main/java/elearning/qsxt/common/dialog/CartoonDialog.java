/*
 * Wraps a plain Dialog around a view inflated once in the constructor, using either a two-button
 * (alternative) layout or a single-alert cartoon layout. Callers set the text and a
 * DialogListener, then call showDialog(). That builds a new Dialog each time, attaches the same
 * root view, sizes the window to 80% of the screen width and shows it. Both buttons report to the
 * listener with the current Dialog and then dismiss it.
 */
package elearning.qsxt.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.util.dialog.DialogListener;

public class CartoonDialog {

    // 布局界面上的控件
    protected TextView contentTv;
    private TextView positive;
    private TextView cancel;
    private RelativeLayout contentContainer;

    // 布局View
    protected View rootView;

    protected Activity activity;
    protected boolean isAlternative; // 是否是一个带有选择的对话框
    /**
     * Null until showDialog() runs. The button handlers use it, so they assume the dialog has been
     * shown.
     */
    public Dialog dialog;
    private DialogListener dialogListener;

    /**
     * isAlternative must be stored before initView(), because getLayoutResId() reads it to choose
     * the layout.
     */
    public CartoonDialog(Activity activity, boolean isAlternative) {
        this.activity = activity;
        this.isAlternative = isAlternative;
        initView();
        initEvent();
    }

    /**
     * <p>
     * Description:初始化View
     * </p>
     */
    protected void initView() {
        // Inflated with no parent; it gets one only when showDialog() sets it as a Dialog's
        // content. A subclass that overrides getLayoutResId() is called from the constructor,
        // before its own fields are set.
        rootView = LayoutInflater.from(activity).inflate(getLayoutResId(),
                                                         null);

        contentContainer = (RelativeLayout) rootView
                .findViewById(R.id.content_container);
        contentTv = (TextView) rootView.findViewById(R.id.content);
        positive = (TextView) rootView.findViewById(R.id.positive);
        cancel = (TextView) rootView.findViewById(R.id.cancel);
    }

    /**
     * <p>
     * Description:绑定事件
     * </p>
     */
    protected void initEvent() {
        positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                positiveAction();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelAction();
            }
        });

    }

    /**
     * The listener sees the Dialog before it is dismissed, and dismissal happens whether or not a
     * listener is set.
     */
    protected void positiveAction() {
        if (dialogListener != null) {
            dialogListener.positive(dialog);
        }
        dialog.dismiss();
    }

    protected void cancelAction() {
        if (dialogListener != null) {
            dialogListener.cancel(dialog);
        }
        dialog.dismiss();
    }

    public void showDialog() {
        initOtherView();
        dialog = new Dialog(activity, R.style.bubble_dialog);
        // A view can have only one parent, so on a second showDialog() the root view is first
        // removed from the previous Dialog's content and then reused.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        setDialogLayout();
    }

    protected void initOtherView() {}

    @SuppressWarnings("deprecation")
    protected void setDialogLayout() {
        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a 1080-pixel-wide display gives an 864-pixel dialog, while the height
        // follows the content.
        lp.width = (int) (display.getWidth() * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        dialog.show();
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public int getLayoutResId() {
        return isAlternative ? R.layout.dialog_cartoon_alternative
                : R.layout.dialog_cartoon_alert;
    }

    public void setContent(String content, String positionStr, String cancelStr) {
        contentTv.setText(content);
        positive.setText(positionStr);
        cancel.setText(TextUtils.isEmpty(cancelStr) ? "" : cancelStr);
    }

    public void setContent(String content) {
        contentTv.setText(content);
    }

    public void setBackground(int resourceId) {
        contentContainer.setBackgroundResource(resourceId);
    }
}
