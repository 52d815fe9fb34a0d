/*
 * Binds the two view fields of MoreRecommendItemFragment from its root view with ButterKnife and
 * clears them again on unbind.
 */
package elearning.qsxt.discover.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class MoreRecommendItemFragment_ViewBinding implements Unbinder {
  private MoreRecommendItemFragment target;

  public MoreRecommendItemFragment_ViewBinding(MoreRecommendItemFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has another type, so the layout must
    // contain both views.
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131297950, "field 'recyclerView'",
        RecyclerView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'",
        RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MoreRecommendItemFragment target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.container = null;
  }
}
