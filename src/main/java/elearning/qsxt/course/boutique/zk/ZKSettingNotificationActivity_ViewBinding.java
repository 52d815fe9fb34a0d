/*
 * Connects the notification activity to its layout. The Done label becomes nextView, and its click
 * calls submit(). A click on the back view calls back(), and both clicks go through debouncing
 * listeners. unbind clears the field and both listeners, and it throws on a second call.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class ZKSettingNotificationActivity_ViewBinding implements Unbinder {
  private ZKSettingNotificationActivity target;

  private View nextClickView;

  private View backClickView;

  public ZKSettingNotificationActivity_ViewBinding(final ZKSettingNotificationActivity target,
      View source) {
    this.target = target;

    View view;
    // One view is both the nextView field and the submit click target, so it is kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.next, "field 'nextView' and method 'submit'");
    target.nextView = Utils.castView(view, R.id.next, "field 'nextView'", TextView.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ZKSettingNotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextView = null;

    // The listeners are removed so these views no longer hold the activity after unbind.
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
