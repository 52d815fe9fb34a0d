/*
 * Butter Knife binding for CourseStudyAnalysisActivity. The constructor finds the recycler view by
 * id in the source view and assigns it to the activity. unbind clears that field, and a second
 * call throws IllegalStateException.
 */
package elearning.qsxt.course.degree.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class CourseStudyAnalysisActivity_ViewBinding implements Unbinder {
  private CourseStudyAnalysisActivity target;

  public CourseStudyAnalysisActivity_ViewBinding(CourseStudyAnalysisActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CourseStudyAnalysisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
