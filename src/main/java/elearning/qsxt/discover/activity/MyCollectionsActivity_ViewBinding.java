/*
 * Looks up three views in the given root by id and stores them in the activity's fields, failing
 * at once if one is missing or of the wrong class. unbind nulls those fields again, so the
 * activity stops holding the views, and may run only once.
 */
package elearning.qsxt.discover.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.train.view.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the empty-state container, the tab indicator and the pager to the activity's fields by
 * view id.
 */
public class MyCollectionsActivity_ViewBinding implements Unbinder {
  private MyCollectionsActivity target;

  public MyCollectionsActivity_ViewBinding(MyCollectionsActivity target, View source) {
    this.target = target;

    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.emptyMsgContainer, "field 'emptyContainer'", RelativeLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.MIInStudyHome, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.courseHomeViewPager, "field 'viewPager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    MyCollectionsActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyContainer = null;
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
