/*
 * Binds the fragment's RecyclerView from the inflated layout and clears it again on unbind.
 */
package elearning.qsxt.course.boutique.zk.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ZKAllCourseFragment_ViewBinding implements Unbinder {
  private ZKAllCourseFragment target;

  public ZKAllCourseFragment_ViewBinding(ZKAllCourseFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or of another type, since findRequiredViewAsType requires it.
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131297965, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ZKAllCourseFragment target = this.target;
    // A second unbind is an error because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
