/*
 * Connects CourseScheduleFrag's header, title and list fields to views found by id under the given
 * root, and sets them back to null on unbind, throwing if unbind runs twice.
 */
package elearning.qsxt.discover.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.discover.view.DiscoverDetailTopView;

public class CourseScheduleFrag_ViewBinding implements Unbinder {
  private CourseScheduleFrag target;

  public CourseScheduleFrag_ViewBinding(CourseScheduleFrag target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // has a different view type.
    target.detailTopView = Utils.findRequiredViewAsType(source, R.id.detail_top_view, "field 'detailTopView'", DiscoverDetailTopView.class);
    target.scheduleTitle = Utils.findRequiredViewAsType(source, R.id.schedule_title, "field 'scheduleTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CourseScheduleFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailTopView = null;
    target.scheduleTitle = null;
    target.recyclerView = null;
  }
}
