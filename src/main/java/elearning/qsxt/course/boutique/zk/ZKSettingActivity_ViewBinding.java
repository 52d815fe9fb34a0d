/*
 * Connects the setup activity to its layout. The pager and the Next label are looked up by id and
 * assigned to the activity's fields. Clicks on Next call next() and clicks on Back call back(),
 * both through debouncing listeners. unbind clears the fields and both click listeners.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.course.train.view.CustomViewPager;

public class ZKSettingActivity_ViewBinding implements Unbinder {
  private ZKSettingActivity target;

  private View nextClickView;

  private View backClickView;

  public ZKSettingActivity_ViewBinding(final ZKSettingActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'viewPager'", CustomViewPager.class);
    // One view serves as both the nextView field and the click target, so it is kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.next, "field 'nextView' and method 'next'");
    target.nextView = Utils.castView(view, R.id.next, "field 'nextView'", TextView.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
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
    ZKSettingActivity target = this.target;
    // Unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.nextView = null;

    // The listeners are removed so these views no longer hold the activity through the anonymous
    // listener classes.
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
