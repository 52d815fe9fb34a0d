/*
 * Builds a two-button dialog around a view inflated once in the constructor, choosing one of two
 * layouts by isAlternative. Each call to showDialog wraps that view in a new Dialog: it runs the
 * initOtherView hook first so subclasses can fill extra views, then sizes the window and shows it.
 * Both buttons call the optional DialogListener with the current dialog and then dismiss it.
 */
package elearning.qsxt.train.common.dialog;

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

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.utils.util.dialog.DialogListener;

public class CartoonDialog {

  protected View rootView;
  public Dialog dialog;
  protected TextView contentTv;
  private TextView positive;
  private TextView cancel;
  protected Activity activity;
  private DialogListener dialogListener;
  private RelativeLayout contentContainer;

  protected boolean isAlternative;

  /**
   * isAlternative is stored before initView because getLayoutResId, which subclasses may override,
   * reads it during inflation.
   */
  public CartoonDialog(Activity activity, boolean isAlternative) {
    this.activity = activity;
    this.isAlternative = isAlternative;

    initView();
    initEvent();
  }

  protected void initView() {
    rootView = LayoutInflater.from(activity).inflate(getLayoutResId(), null);
    contentContainer = (RelativeLayout) rootView.findViewById(R.id.content_container);

    contentTv = (TextView) rootView.findViewById(R.id.content);
    positive = (TextView) rootView.findViewById(R.id.positive);
    cancel = (TextView) rootView.findViewById(R.id.cancel);
  }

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
   * dialog is set only by showDialog. The buttons can only be pressed while it is showing, so it
   * is set by the time this runs.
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
    // Each call makes a new Dialog but reuses rootView, which may still belong to the previous
    // dialog's window. A view that has a parent cannot be added again, so it is detached first.
    if (rootView.getParent() instanceof ViewGroup) {
      ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
    dialog.setContentView(rootView);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    setDialogLayout();
  }

  protected void initOtherView() {

  }

  protected void setDialogLayout() {
    Window dialogWindow = dialog.getWindow();
    WindowManager windowManager = activity.getWindowManager();
    Display display = windowManager.getDefaultDisplay();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    // Width is 80% of the display, e.g. 1080 px gives 864 px, and the height follows the content.
    lp.width = (int) (display.getWidth() * 0.8); // 宽度
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

    dialogWindow.setAttributes(lp);
    // The dialog is shown here, so a subclass that overrides setDialogLayout must show the dialog
    // itself.
    dialog.show();
  }

  public void setDialogListener(DialogListener dialogListener) {
    this.dialogListener = dialogListener;
  }

  public int getLayoutResId() {
    return isAlternative ? R.layout.dialog_cartoon_alternative : R.layout.dialog_cartoon_alert;
  }

  public void setContent(String content, String positionStr, String cancelStr) {
    contentTv.setText(content);
    positive.setText(positionStr);
    cancel.setText(TextUtils.isEmpty(cancelStr) ? "" : cancelStr);
  }

  public void setContent(String content) {
    contentTv.setText(content);
  }

  public void setBackground(int resourceId){
    contentContainer.setBackgroundResource(resourceId);
  }
}
