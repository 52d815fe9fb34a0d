/*
 * Binds HeadNotification's three views and sends taps on close and check to its click method. Each
 * clickable view is also kept here, so unbind can remove its listener as well as null the target's
 * fields. unbind works once and throws IllegalStateException on a repeat.
 */
package elearning.qsxt.utils.view.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class HeadNotification_ViewBinding implements Unbinder {
  private HeadNotification target;

  private View closeView;

  private View checkView;

  public HeadNotification_ViewBinding(final HeadNotification target, View source) {
    this.target = target;

    target.notificationText = Utils.findRequiredViewAsType(source, R.id.notification_text, "field 'notificationText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'click'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener ignores further debounced clicks until the main thread re-enables
    // them. It then passes the tapped view on, so click can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check, "field 'check' and method 'click'");
    target.check = Utils.castView(view, R.id.check, "field 'check'", TextView.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HeadNotification target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationText = null;
    target.close = null;
    target.check = null;

    // Clearing listeners stops taps from reaching a banner whose fields are now null.
    closeView.setOnClickListener(null);
    closeView = null;
    checkView.setOnClickListener(null);
    checkView = null;
  }
}
