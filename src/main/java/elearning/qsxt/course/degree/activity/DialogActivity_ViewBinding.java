/*
 * Connects a DialogActivity to its layout: the constructor puts the optional alert_content text
 * view into the activity's content field and sends taps on the required OK and cancel views to its
 * click method, while unbind undoes both.
 */
package elearning.qsxt.course.degree.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class DialogActivity_ViewBinding implements Unbinder {
  private DialogActivity target;

  /**
   * Kept so unbind can remove the listener later.
   */
  private View viewAlertOk;

  private View viewAlertCancel;

  @UiThread
  public DialogActivity_ViewBinding(final DialogActivity target, View source) {
    this.target = target;

    View view;
    // If the layout lacks alert_content, content stays null, while the two buttons below throw
    // when missing.
    target.content = Utils.findOptionalViewAsType(source, R.id.alert_content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alert_ok, "method 'click'");
    viewAlertOk = view;
    // The debouncing listener ignores taps that follow too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alert_cancel, "method 'click'");
    viewAlertCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    DialogActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;

    viewAlertOk.setOnClickListener(null);
    viewAlertOk = null;
    viewAlertCancel.setOnClickListener(null);
    viewAlertCancel = null;
  }
}
