/*
 * Shows a single-button alert whose text comes from the hint, built on the BasicDialog onCreate
 * sequence, which inflates the layout, fills the text and then calls the setListener hook.
 * Pressing OK first runs the optional click listener, then dismisses, then notifies the optional
 * CustomDialogListener, in that order.
 */
package elearning.qsxt.train.common.dialog;

import android.content.Context;
import android.view.View;

import edu.zalteno.qsxt.train.R;

public class AlertDialog extends BasicDialog {

  private View.OnClickListener listener;
  private String hint;
  private CustomDialogListener customDialogListener;

  private AlertDialog(Context context) {
    super(context, R.style.dialog_style);
  }

  public AlertDialog(Context context, String hint) {
    this(context);
    this.hint = hint;
  }

  public AlertDialog(Context context, String hint, CustomDialogListener customDialogListener) {
    this(context);
    this.hint = hint;
    this.customDialogListener = customDialogListener;
  }

  public void setListener(View.OnClickListener listener) {
    this.listener = listener;
  }

  @Override
  protected void setListener() {
    // Wired from BasicDialog.onCreate, so the button already exists here. The click listener is
    // read at click time, so the public setListener can be called before or after showing.
    findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onClick(v);
        }
        dismiss();
        if(customDialogListener!=null){
          customDialogListener.positive();
        }
      }
    });
  }

  @Override
  protected void initView() {

  }

  @Override
  protected int getContentResId() {
    return R.id.alert_content;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_alert;
  }

  @Override
  protected String getMessage() {
    return hint;
  }

  @Override
  protected void onStop() {
    super.onStop();
    dismiss();
  }

  /**
   * dialog 自定义监听
   */
  public interface CustomDialogListener {
    void positive();
  }
}
