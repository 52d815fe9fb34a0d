/*
 * Binds the banner's three digit TextViews from the inflated layout and clears them on unbind.
 */
package elearning.qsxt.course.boutique.zk.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ZKCourseBannerFragment_ViewBinding implements Unbinder {
  private ZKCourseBannerFragment target;

  public ZKCourseBannerFragment_ViewBinding(ZKCourseBannerFragment target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or not a TextView, so the layout must provide all
    // three.
    target.number1 = Utils.findRequiredViewAsType(source, 2131297701, "field 'number1'", TextView.class);
    target.number2 = Utils.findRequiredViewAsType(source, 2131297702, "field 'number2'", TextView.class);
    target.number3 = Utils.findRequiredViewAsType(source, 2131297703, "field 'number3'", TextView.class);
  }

  @Override
  public void unbind() {
    ZKCourseBannerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw.
    this.target = null;

    target.number1 = null;
    target.number2 = null;
    target.number3 = null;
  }
}
