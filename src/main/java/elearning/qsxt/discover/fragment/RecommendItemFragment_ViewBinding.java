/*
 * Connects RecommendItemFragment's recyclerView field to the view with id recommend_list, and
 * clears it again on unbind.
 */
package elearning.qsxt.discover.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class RecommendItemFragment_ViewBinding implements Unbinder {
  private RecommendItemFragment target;

  @UiThread
  public RecommendItemFragment_ViewBinding(RecommendItemFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks that view or it is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendItemFragment target = this.target;
    // The target is cleared before the field, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
