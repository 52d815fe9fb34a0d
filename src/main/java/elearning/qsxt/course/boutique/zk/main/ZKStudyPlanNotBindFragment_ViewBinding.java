/*
 * Routes taps on the set-study-plan label to the fragment's onClick and removes that listener on
 * unbind.
 */
package elearning.qsxt.course.boutique.zk.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class ZKStudyPlanNotBindFragment_ViewBinding implements Unbinder {
  private ZKStudyPlanNotBindFragment target;

  private View setStudyPlanView;

  /**
   * The parameter is final so the listener can capture it, which leaves the field free to be
   * cleared.
   */
  public ZKStudyPlanNotBindFragment_ViewBinding(final ZKStudyPlanNotBindFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_set_study_plan, "method 'onClick'");
    setStudyPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    setStudyPlanView.setOnClickListener(null);
    setStudyPlanView = null;
  }
}
