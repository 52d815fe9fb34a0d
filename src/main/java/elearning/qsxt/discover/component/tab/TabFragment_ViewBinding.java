/*
 * Fills the pager and refresh-layout fields of a TabFragment from its view by id. It fails if
 * either view is missing or has the wrong type. unbind clears both fields and may be called only
 * once.
 */
package elearning.qsxt.discover.component.tab;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.discover.view.DiscoverRefreshLayout;
import elearning.qsxt.discover.view.WrapContentViewPager;

public class TabFragment_ViewBinding implements Unbinder {
  private TabFragment target;

  public TabFragment_ViewBinding(TabFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.discover_header_viewpager, "field 'viewPager'", WrapContentViewPager.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_tab_refresh, "field 'refreshLayout'", DiscoverRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TabFragment target = this.target;
    // A second unbind throws, because the target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.refreshLayout = null;
  }
}
