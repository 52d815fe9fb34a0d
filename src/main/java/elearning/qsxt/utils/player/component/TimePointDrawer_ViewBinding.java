/*
 * Assigns TimePointDrawer's four view fields from the inflated layout by resource id, and unbind
 * sets them back to null.
 */
package elearning.qsxt.utils.player.component;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TimePointDrawer_ViewBinding implements Unbinder {
  private TimePointDrawer target;

  public TimePointDrawer_ViewBinding(TimePointDrawer target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is missing or is not of the expected type.
    target.drawer = Utils.findRequiredViewAsType(source, 2131298182, "field 'drawer'", SlidingDrawer.class);
    target.scrollview = Utils.findRequiredViewAsType(source, 2131297818, "field 'scrollview'", ScrollView.class);
    target.container = Utils.findRequiredViewAsType(source, 2131297819, "field 'container'", LinearLayout.class);
    target.handle = Utils.findRequiredViewAsType(source, 2131297137, "field 'handle'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TimePointDrawer target = this.target;
    // A second call to unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawer = null;
    target.scrollview = null;
    target.container = null;
    target.handle = null;
  }
}
