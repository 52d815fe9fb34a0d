/*
 * Binds CourseNotifictionView's text, close and check fields to views found by id under a given
 * source view, and attaches click handlers that call the target's click method. The close and
 * check views are kept so that unbind can detach their listeners. unbind clears the target's
 * fields and listeners, and a second call to unbind throws.
 */
package elearning.qsxt.utils.view.notification;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class CourseNotifictionView_ViewBinding implements Unbinder {
  private CourseNotifictionView target;

  /**
   * Kept only so that unbind can remove the click listener that was attached here.
   */
  private View closeView;

  private View checkView;

  @UiThread
  public CourseNotifictionView_ViewBinding(CourseNotifictionView target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised when the id is missing from source or the
    // view has the wrong type.
    target.notificationText = Utils.findRequiredViewAsType(source, R.id.notification_text, "field 'notificationText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'click'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before it
    // calls target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check, "field 'check' and method 'click'");
    target.check = Utils.castView(view, R.id.check, "field 'check'", TextView.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseNotifictionView target = this.target;
    // The target reference doubles as the "still bound" flag, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationText = null;
    target.close = null;
    target.check = null;

    closeView.setOnClickListener(null);
    closeView = null;
    checkView.setOnClickListener(null);
    checkView = null;
  }
}
