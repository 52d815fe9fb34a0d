/*
 * Binds the fragment's toggle and title labels; each is stored in a field and also routed to the
 * fragment's onClick, and unbind clears both the fields and the listeners.
 */
package elearning.qsxt.course.boutique.zk.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class ZKStudyPlanAndAllCourseFragment_ViewBinding implements Unbinder {
  private ZKStudyPlanAndAllCourseFragment target;

  private View toggleButtonView;

  private View titleView;

  public ZKStudyPlanAndAllCourseFragment_ViewBinding(ZKStudyPlanAndAllCourseFragment target,
      View source) {
    this.target = target;

    View view;
    // Each view is looked up once as a plain View for the listener, then cast to TextView for the
    // field, failing if the view is missing or of another type.
    view = Utils.findRequiredView(source, R.id.tv_toggle, "field 'toggleButton' and method 'onClick'");
    target.toggleButton = Utils.castView(view, R.id.tv_toggle, "field 'toggleButton'", TextView.class);
    toggleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'title' and method 'onClick'");
    target.title = Utils.castView(view, R.id.tv_title, "field 'title'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ZKStudyPlanAndAllCourseFragment target = this.target;
    // Unbinding twice throws, because the target reference is the only record that bindings are
    // live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggleButton = null;
    target.title = null;

    toggleButtonView.setOnClickListener(null);
    toggleButtonView = null;
    titleView.setOnClickListener(null);
    titleView = null;
  }
}
