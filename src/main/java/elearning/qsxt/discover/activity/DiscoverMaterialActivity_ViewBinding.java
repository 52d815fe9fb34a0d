/*
 * Connects DiscoverMaterialActivity's @BindView fields to views found under a source view, and
 * disconnects them again. The constructor looks up each id with Butter Knife's required lookups,
 * which throw when a view is missing or has the wrong type. unbind then nulls the same eleven
 * fields and can run only once.
 */
package elearning.qsxt.discover.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.common.customtitlebar.CustomTitleBar;
import elearning.qsxt.discover.view.DiscoverDetailTopView;
import elearning.qsxt.discover.view.MonitorScrollView;
import elearning.qsxt.discover.view.NetCourseFeedBackView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DiscoverMaterialActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private DiscoverMaterialActivity target;

  /**
   * source is the root view searched for each id; the string names the field in the error message
   * if a lookup fails.
   */
  public DiscoverMaterialActivity_ViewBinding(DiscoverMaterialActivity target, View source) {
    this.target = target;

    target.detailTopView = Utils.findRequiredViewAsType(source, R.id.dv_resource_detail, "field 'detailTopView'", DiscoverDetailTopView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CustomTitleBar.class);
    target.titleBarContainer = Utils.findRequiredViewAsType(source, R.id.rl_title_bar_container, "field 'titleBarContainer'", RelativeLayout.class);
    target.titleBarLeftIcon = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'titleBarLeftIcon'", ImageView.class);
    target.courseRootView = Utils.findRequiredViewAsType(source, R.id.rl_resource_container, "field 'courseRootView'", RelativeLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.mi_tab, "field 'magicIndicator'", MagicIndicator.class);
    target.courseFeedBackView = Utils.findRequiredViewAsType(source, R.id.dv_course_feedback, "field 'courseFeedBackView'", NetCourseFeedBackView.class);
    target.materialTreeContainer = Utils.findRequiredViewAsType(source, R.id.rl_material, "field 'materialTreeContainer'", RelativeLayout.class);
    // Bound as a plain View, so no type check is made.
    target.divideLine = Utils.findRequiredView(source, R.id.v_divide_line, "field 'divideLine'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_resource, "field 'scrollView'", MonitorScrollView.class);
    target.fakeRecommendIndicator = Utils.findRequiredViewAsType(source, R.id.mi_fake_recommend, "field 'fakeRecommendIndicator'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    DiscoverMaterialActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropped first so the binding holds no reference to the activity once unbind returns.
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind.
    target.detailTopView = null;
    target.titleBar = null;
    target.titleBarContainer = null;
    target.titleBarLeftIcon = null;
    target.courseRootView = null;
    target.magicIndicator = null;
    target.courseFeedBackView = null;
    target.materialTreeContainer = null;
    target.divideLine = null;
    target.scrollView = null;
    target.fakeRecommendIndicator = null;
  }
}
