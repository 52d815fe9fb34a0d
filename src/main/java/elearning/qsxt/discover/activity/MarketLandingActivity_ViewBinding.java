/*
 * Binds MarketLandingActivity's five view fields to views found by id in the source view, and
 * clears them again on unbind.
 */
package elearning.qsxt.discover.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.qsxt.discover.view.MonitorScrollView;

public class MarketLandingActivity_ViewBinding implements Unbinder {
  private MarketLandingActivity target;

  public MarketLandingActivity_ViewBinding(MarketLandingActivity target, View source) {
    this.target = target;

    // findRequiredView throws if a view with the id is absent, so a layout change that drops any
    // id fails here at binding time.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.titleBarContainer = Utils.findRequiredViewAsType(source, elearning.disposable.R.id.titleBarContainer, "field 'titleBarContainer'", RelativeLayout.class);
    target.subTitleView = Utils.findRequiredViewAsType(source, elearning.disposable.R.id.subTitleView, "field 'subTitleView'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, elearning.disposable.R.id.mScrollView, "field 'mScrollView'", MonitorScrollView.class);
    target.emptyView = Utils.findRequiredView(source, elearning.disposable.R.id.emptyView, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    MarketLandingActivity target = this.target;
    // A second unbind throws, because the first one already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be collected while the activity object lives on.
    target.titleView = null;
    target.titleBarContainer = null;
    target.subTitleView = null;
    target.mScrollView = null;
    target.emptyView = null;
  }
}
