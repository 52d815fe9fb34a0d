/*
 * Looks up the course list and the description label for a ZKStudyPlanFragment, failing if either
 * is missing or of another type, and nulls both on unbind.
 */
package elearning.qsxt.course.boutique.zk.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class ZKStudyPlanFragment_ViewBinding implements Unbinder {
  private ZKStudyPlanFragment target;

  public ZKStudyPlanFragment_ViewBinding(ZKStudyPlanFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'recyclerView'", RecyclerView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    ZKStudyPlanFragment target = this.target;
    // A second unbind throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.description = null;
  }
}
