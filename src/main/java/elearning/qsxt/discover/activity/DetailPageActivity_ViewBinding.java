/*
 * Looks up DetailPageActivity's views by id and stores them in its fields, and unbind clears those
 * fields; unbind may run only once.
 */
package elearning.qsxt.discover.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

import elearning.qsxt.common.customtitlebar.CustomTitleBar;
import elearning.qsxt.discover.view.MonitorScrollView;
import elearning.qsxt.discover.view.NetCourseFeedBackView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DetailPageActivity_ViewBinding implements Unbinder {
  private DetailPageActivity target;

  public DetailPageActivity_ViewBinding(DetailPageActivity target, View source) {
    this.target = target;

    // The required lookups throw if a view is missing or of another class. The two optional
    // lookups at the end leave the field null when the layout lacks them.
    target.detailRootView = Utils.findRequiredViewAsType(source, 2131296912, "field 'detailRootView'", RelativeLayout.class);
    // Uses the same id that initTitleBar looks up again with findViewById.
    target.titleBar = Utils.findRequiredViewAsType(source, 2131298447, "field 'titleBar'", CustomTitleBar.class);
    target.mTopEmptyView = Utils.findRequiredView(source, 2131298477, "field 'mTopEmptyView'");
    target.contentFrame = Utils.findRequiredViewAsType(source, 2131296778, "field 'contentFrame'", FrameLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.container, "field 'root'", RelativeLayout.class);
    target.feedBackView = Utils.findRequiredViewAsType(source, 2131297046, "field 'feedBackView'", NetCourseFeedBackView.class);
    target.fakeRecommendIndicator = Utils.findOptionalViewAsType(source, 2131297039, "field 'fakeRecommendIndicator'", MagicIndicator.class);
    target.scrollContainer = Utils.findOptionalViewAsType(source, 2131298065, "field 'scrollContainer'", MonitorScrollView.class);
  }

  @Override
  public void unbind() {
    DetailPageActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailRootView = null;
    target.titleBar = null;
    target.mTopEmptyView = null;
    target.contentFrame = null;
    target.root = null;
    target.feedBackView = null;
    target.fakeRecommendIndicator = null;
    target.scrollContainer = null;
  }
}
