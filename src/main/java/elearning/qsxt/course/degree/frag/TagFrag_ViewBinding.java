/*
 * Wires a TagFrag's recycler view, container and refresh layout to views found under the source
 * view, then clears those fields on unbind; build it once per view and unbind it exactly once.
 */
package elearning.qsxt.course.degree.frag;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import edu.zalteno.qsxt.R;

public class TagFrag_ViewBinding implements Unbinder {
  private TagFrag target;

  @UiThread
  public TagFrag_ViewBinding(TagFrag target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type, and the quoted
    // field name goes into that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagFrag target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;
    target.mContainer = null;
    target.mRefreshLayout = null;
  }
}
