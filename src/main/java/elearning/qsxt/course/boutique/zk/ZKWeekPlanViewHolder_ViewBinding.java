/*
 * Finds the four row views by ID and assigns them to the holder's fields; unbind clears them once,
 * and a second call throws IllegalStateException. No click listeners are bound here.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ZKWeekPlanViewHolder_ViewBinding implements Unbinder {
  private ZKWeekPlanViewHolder target;

  public ZKWeekPlanViewHolder_ViewBinding(ZKWeekPlanViewHolder target, View source) {
    this.target = target;

    target.weekIndexView = Utils.findRequiredViewAsType(source, 2131297267, "field 'weekIndexView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, 2131297266, "field 'dateView'", TextView.class);
    target.courseListView = Utils.findRequiredViewAsType(source, 2131296828, "field 'courseListView'", LinearLayout.class);
    target.dashView = Utils.findRequiredView(source, 2131296876, "field 'dashView'");
  }

  @Override
  public void unbind() {
    ZKWeekPlanViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weekIndexView = null;
    target.dateView = null;
    target.courseListView = null;
    target.dashView = null;
  }
}
