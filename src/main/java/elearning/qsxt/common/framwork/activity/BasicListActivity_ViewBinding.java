/*
 * ButterKnife binding that assigns the list activity's refresh layout and recycler view from the
 * inflated source by id. unbind clears both fields and the target reference. A second unbind
 * throws IllegalStateException.
 */
package elearning.qsxt.common.framwork.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

public class BasicListActivity_ViewBinding implements Unbinder {
  private BasicListActivity target;

  public BasicListActivity_ViewBinding(BasicListActivity target, View source) {
    this.target = target;

    // The required lookup fails when the view is missing or has another type, so the layout must
    // contain both ids.
    target.refreshLayout = Utils.findRequiredViewAsType(source, 2131297973, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131297965, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BasicListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
