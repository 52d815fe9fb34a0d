/*
 * Builds and shows a message dialog with a positive button and an optional cancel button, using
 * values set beforehand. Callers set the listener, message and button texts, then call showDialog.
 * showDialog inflates the layout, wires the buttons to the DialogListener, creates the Dialog and
 * hands it to setDialogLayout, which sizes and shows it. Subclasses can swap the layout, but it
 * must still contain the positive, cancel and dialog_message views.
 */
package elearning.qsxt.utils.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.common.framwork.activity.extend.BasicActivity;

public class DialogUtil {

    /**
     * Replaced on every showDialog call; the button callbacks read this field when clicked, so
     * they receive the most recently shown dialog.
     */
    public Dialog dialog;
    private String messageString;
    protected Activity context;

    private String positiveString;
    private String cancelString;

    private DialogListener dialogListener;

    public DialogUtil(Activity context) {
        this.context = context;
        // If BasicActivity returns an activity registered under the same class name, that instance
        // is used instead of the one passed in.
        Activity activity = BasicActivity.getActivity(context.getClass().getName());
        if (activity != null)
            this.context = activity;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setMessage(String message) {
        this.messageString = message;
    }

    public void setPositiveButton(String positive) {
        this.positiveString = positive;
    }

    public void setCancelButton(String cancel) {
        this.cancelString = cancel;
    }

    public void showDialog() {
        showDialog(false);
    }

    public void showDialog(boolean isCancelabled) {
        // Nothing is shown once the activity is gone or finishing.
        if (context == null || context.isFinishing())
            return;
        View view = LayoutInflater.from(context).inflate(getContentViewResId(), null);
        Button positive = (Button) view.findViewById(R.id.positive);
        positive.setText(positiveString);
        TextView dialog_message = (TextView) view.findViewById(R.id.dialog_message);
        dialog_message.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The message is rendered as HTML and scrolls inside its view.
        dialog_message.setText(Html.fromHtml(messageString));
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons do not close the dialog themselves; the listener receives the dialog
                // and decides.
                dialogListener.positive(dialog);
            }
        });
        Button cancel = (Button) view.findViewById(R.id.cancel);
        if (cancelString != null) {
            cancel.setText(cancelString);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogListener.cancel(dialog);
                }
            });
        } else {
            // Without a cancel text, the cancel button is hidden and gets no handler.
            cancel.setVisibility(View.GONE);
        }

        dialog = new Dialog(context, R.style.bubble_dialog);
        dialog.setContentView(view);
        if (isCancelabled) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        setDialogLayout();
    }

    protected int getContentViewResId() {
        return R.layout.main_dialog;
    }

    protected void setDialogLayout() {
        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = context.getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The size is fixed at 80% of the display width and 30% of its height, e.g. 864 x 576 px
        // on 1080 x 1920. This method also shows the dialog, so an override must call show.
        lp.width = (int) (d.getWidth() * 0.8);
        lp.height = (int) (d.getHeight() * 0.3);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}
