/*
 * Connects ZKPublicCourseActivity to its layout. The constructor looks up the list, the tab strip,
 * its container, the refresh layout and the empty-state container by id under source, and assigns
 * them to the activity's package-private fields. findRequiredViewAsType throws if a view is absent
 * or of another type.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.disposable.R;

public class ZKPublicCourseActivity_ViewBinding implements Unbinder {
  private ZKPublicCourseActivity target;

  @UiThread
  public ZKPublicCourseActivity_ViewBinding(ZKPublicCourseActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", LinearLayout.class);
    target.indicatorContainer = Utils.findRequiredViewAsType(source, R.id.indicator_container, "field 'indicatorContainer'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ZKPublicCourseActivity target = this.target;
    // unbind clears those fields and the target, and a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.indicator = null;
    target.indicatorContainer = null;
    target.refreshLayout = null;
    target.emptyContainer = null;
  }
}
