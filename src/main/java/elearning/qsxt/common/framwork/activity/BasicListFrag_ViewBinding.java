/*
 * ButterKnife binding for the list fragment. It assigns the refresh layout and recycler view by
 * numeric id and the container by a library resource id, and each lookup requires the view to
 * exist with the expected type. unbind clears all three fields and the target, and a second call
 * throws IllegalStateException.
 */
package elearning.qsxt.common.framwork.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

public class BasicListFrag_ViewBinding implements Unbinder {
  private BasicListFrag target;

  public BasicListFrag_ViewBinding(BasicListFrag target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, 2131297973, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131297965, "field 'mRecyclerView'", RecyclerView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BasicListFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.mContainer = null;
  }
}
