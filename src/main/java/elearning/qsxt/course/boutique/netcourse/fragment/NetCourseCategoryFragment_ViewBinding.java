/*
 * Binds the fragment's three layout views by id into its fields when constructed. unbind sets
 * those fields back to null and drops the target reference.
 */
package elearning.qsxt.course.boutique.netcourse.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class NetCourseCategoryFragment_ViewBinding implements Unbinder {
  private NetCourseCategoryFragment target;

  public NetCourseCategoryFragment_ViewBinding(
      NetCourseCategoryFragment target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the id is missing or the view has another type.
    target.courseFrame = Utils.findRequiredViewAsType(source, R.id.fl_course_tree, "field 'courseFrame'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NetCourseCategoryFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseFrame = null;
    target.recyclerView = null;
    target.emptyContainer = null;
  }
}
