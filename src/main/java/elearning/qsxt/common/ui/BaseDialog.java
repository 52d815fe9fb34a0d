/*
 * Builds a custom alert with a content text and two text buttons, backed by an Android Dialog
 * using the bubble_dialog style. The constructor inflates one of two layouts, chosen by the flag,
 * and wires the buttons, so the views exist before setTexts or setContainerBackground are called.
 * The Dialog itself is created only in show, which also sizes the window and displays it. A
 * positive click reports onShow and a cancel click reports onDismiss to the optional
 * DialogLifecycleListener, and both then dismiss the dialog.
 */
package elearning.qsxt.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.util.dialog.DialogLifecycleListener;

public class BaseDialog {

    protected final Activity activity;
    protected final boolean useAlternativeLayout;
    protected View dialogView;
    protected TextView contentView;
    private RelativeLayout contentContainer;
    private TextView positiveButton;
    private TextView cancelButton;
    public Dialog dialog;
    private DialogLifecycleListener listener;

    public BaseDialog(Activity activity, boolean useAlternative) {
        this.activity = activity;
        this.useAlternativeLayout = useAlternative;
        // initViews must run before bindListeners, because bindListeners uses the button fields
        // that initViews fills. Both are overridable and run from the constructor, so an override
        // runs before the subclass's own field initialisers.
        initViews();
        bindListeners();
    }

    protected void initViews() {
        dialogView = LayoutInflater.from(activity).inflate(getLayoutRes(), null);
        contentContainer = (RelativeLayout) dialogView.findViewById(R.id.content_container);
        contentView = (TextView) dialogView.findViewById(R.id.content);
        positiveButton = (TextView) dialogView.findViewById(R.id.positive);
        cancelButton = (TextView) dialogView.findViewById(R.id.cancel);
    }

    protected void bindListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPositiveClick();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelClick();
            }
        });
    }

    protected void onPositiveClick() {
        if (listener != null) {
            listener.onShow(dialog);
        }
        dialog.dismiss();
    }

    protected void onCancelClick() {
        if (listener != null) {
            listener.onDismiss(dialog);
        }
        dialog.dismiss();
    }

    public void show() {
        // This hook runs before the Dialog is created, so an override must not use the dialog
        // field.
        onBeforeShow();
        dialog = new Dialog(activity, R.style.bubble_dialog);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // configureWindow is also where dialog.show() is called, so an override that does not call
        // super leaves the dialog unshown.
        configureWindow();
    }

    protected void onBeforeShow() {
    }

    protected void configureWindow() {
        final Window dialogWindow = dialog.getWindow();
        final Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 80% of the display width, truncated by the cast; for example, a 1080-pixel
        // display gives 864 pixels.
        final int width = (int) (display.getWidth() * 0.8);
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    public void setListener(DialogLifecycleListener listener) {
        this.listener = listener;
    }

    public int getLayoutRes() {
        return useAlternativeLayout ? R.layout.dialog_cartoon_alternative : R.layout.dialog_cartoon_alert;
    }

    public void setTexts(String content, String positiveText, String cancelText) {
        contentView.setText(content);
        positiveButton.setText(positiveText);
        // A null or empty cancelText sets an empty label rather than passing null through.
        cancelButton.setText(TextUtils.isEmpty(cancelText) ? "" : cancelText);
    }

    public void setContainerBackground(int res) {
        contentContainer.setBackgroundResource(res);
    }
}
