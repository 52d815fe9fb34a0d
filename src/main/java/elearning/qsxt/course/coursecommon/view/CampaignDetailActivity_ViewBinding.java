/*
 * Binds the activity's vertical pager field to its layout view and clears it on unbind, which
 * throws if called a second time.
 */
package elearning.qsxt.course.coursecommon.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class CampaignDetailActivity_ViewBinding implements Unbinder {
  private CampaignDetailActivity target;

  public CampaignDetailActivity_ViewBinding(CampaignDetailActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a VerticalViewPager.
    target.mViewpager = Utils.findRequiredViewAsType(source, 2131298588, "field 'mViewpager'", VerticalViewPager.class);
  }

  @Override
  public void unbind() {
    CampaignDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewpager = null;
  }
}
