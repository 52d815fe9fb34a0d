/*
 * Connects CourseCategoryFragment's four view fields to views found by id under the given root
 * view, and sets them back to null on unbind.
 */
package elearning.qsxt.discover.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class CourseCategoryFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks the bindings as cleared.
   */
  private CourseCategoryFragment target;

  public CourseCategoryFragment_ViewBinding(CourseCategoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or has a different view type.
    target.courseFrame = Utils.findRequiredViewAsType(source, R.id.course_frame, "field 'courseFrame'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", RelativeLayout.class);
    target.catalogTitle = Utils.findRequiredViewAsType(source, R.id.catalog_title, "field 'catalogTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseCategoryFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseFrame = null;
    target.recyclerView = null;
    target.emptyContainer = null;
    target.catalogTitle = null;
  }
}
