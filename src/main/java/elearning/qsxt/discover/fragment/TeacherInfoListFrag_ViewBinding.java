/*
 * Binds TeacherInfoListFrag's title and list views from its root view with ButterKnife and clears
 * them on unbind.
 */
package elearning.qsxt.discover.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TeacherInfoListFrag_ViewBinding implements Unbinder {
  private TeacherInfoListFrag target;

  public TeacherInfoListFrag_ViewBinding(TeacherInfoListFrag target, View source) {
    this.target = target;

    // Both views are required; a missing view or one of another type throws here.
    target.teacherInfoTitle = Utils.findRequiredViewAsType(source, 2131298372, "field 'teacherInfoTitle'",
        TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131297965, "field 'recyclerView'",
        RecyclerView.class);
  }

  @Override
  public void unbind() {
    TeacherInfoListFrag target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teacherInfoTitle = null;
    target.recyclerView = null;
  }
}
