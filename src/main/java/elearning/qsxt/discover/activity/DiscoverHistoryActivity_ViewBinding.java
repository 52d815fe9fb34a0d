/*
 * Looks up the history activity's refresh layout, container and list by view id into its fields;
 * unbind clears them again.
 */
package elearning.qsxt.discover.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

public class DiscoverHistoryActivity_ViewBinding implements Unbinder {
  private DiscoverHistoryActivity target;

  public DiscoverHistoryActivity_ViewBinding(DiscoverHistoryActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, 2131297973, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131297150, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DiscoverHistoryActivity target = this.target;
    // target is nulled on the first unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.container = null;
    target.mRecyclerView = null;
  }
}
