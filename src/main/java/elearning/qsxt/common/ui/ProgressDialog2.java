/*
 * A borderless modal dialog that shows a spinner with a message and can end in a success or
 * failure state. The constructor inflates the layout and selects the spinner drawable, and the
 * animation starts on window focus changes. The result methods swap the spinner for a result icon,
 * set the text, attach the dismiss listener if one is set, and then call finishLoading.
 * finishLoading dismisses while the activity is alive and resets the views to the loading state so
 * the dialog can be reused.
 */
package elearning.qsxt.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

public class ProgressDialog2 extends Dialog {

    final Activity activity;

    final View container;

    final TextView messageView;

    final ImageView successView;

    final ImageView failureView;

    final ImageView spinnerView;

    AnimationDrawable animation;

    OnProgressDismissListener dismissListener;

    public ProgressDialog2(Activity activity) {
        // Create custom dialogue
        super(activity, R.style.progress_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background (color 0), so only the inflated layout is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        this.activity = activity;
        container = getLayoutInflater().inflate(R.layout.dialog_progress, null);
        messageView = (TextView) container.findViewById(R.id.textview_message);
        successView = (ImageView) container.findViewById(R.id.imageview_success);
        failureView = (ImageView) container.findViewById(R.id.imageview_failure);
        spinnerView = (ImageView) container.findViewById(R.id.imageview_progress_spinner);
        // showState reads the spinner's drawable into animation, so it must come after the
        // findViewById calls.
        showState(0);
        setContentView(container);
    }

    // This method is to change the state of the dialogue
    public void showState(int state) {
        // Only state 0 sets a drawable. Any other value keeps the current image but still
        // refreshes animation.
        switch (state) {
            case 0:
                spinnerView.setImageResource(R.drawable.round_spinner_fade);
                break;
            default:
                break;
        }
        // Keep the spinner's animation so it can be started once the window has focus
        animation = (AnimationDrawable) spinnerView.getDrawable();
    }

    //This method is to set the message of the dialogue
    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void show() {
        // Display is skipped once the activity is finishing; the dialog object stays usable.
        if (!(activity == null || activity.isFinishing())) {
            super.show();
        }
    }

    public void showSuccess() {
        messageView.setText("成功");
        showSuccessIcon();

        // The listener is attached before finishLoading dismisses, so onDismiss fires for this
        // dismissal. It also stays attached for later dismissals.
        if (dismissListener != null) {
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    dismissListener.onDismiss();
                }
            });
        }
        finishLoading();
    }

    public void showSuccessWithMessage(String message) {
        showSuccessIcon();

        if (message != null) {
            messageView.setText(message);
        } else {
            // A null message clears the text instead of passing null to setText.
            messageView.setText("");
        }
        if (dismissListener != null) {
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    dismissListener.onDismiss();
                }
            });
        }
        finishLoading();
    }

    public void showFailure(String message) {
        showFailureIcon();
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setText("");
        }
        if (dismissListener != null) {
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    dismissListener.onDismiss();
                }
            });
        }
        finishLoading();
    }

    protected void showSuccessIcon() {
        spinnerView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
    }

    /**
     * Dismisses only while the activity is neither finishing nor destroyed; otherwise the call
     * does nothing.
     */
    public void dismissIfActive() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            dismiss();
        }
    }

    protected void showFailureIcon() {
        spinnerView.setVisibility(View.GONE);
        failureView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both result icons and restores the spinner and the loading string, undoing
     * showSuccessIcon or showFailureIcon.
     */
    protected void showLoadingIcon() {
        spinnerView.setVisibility(View.VISIBLE);
        failureView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
        messageView.setText(getContext().getString(R.string.loading));
    }

    public void finishLoading() {
        dismissIfActive();
        // Resetting after the dismissal means the next show starts from the loading state.
        showLoadingIcon();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The start is posted to the spinner's message queue, so it runs after the current focus
        // event. It runs on focus loss as well as gain, and it starts whichever drawable the last
        // showState captured.
        spinnerView.post(new Runnable() {
            @Override
            public void run() {
                animation.start();
            }
        });
    }

    /**
     * A callback held in dismissListener; each result method wraps it in an OnDismissListener
     * before dismissing.
     */
    public interface OnProgressDismissListener {

        void onDismiss();
    }
}
