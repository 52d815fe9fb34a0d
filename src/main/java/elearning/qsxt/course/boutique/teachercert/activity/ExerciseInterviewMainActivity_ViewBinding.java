/*
 * Connects ExerciseInterviewMainActivity to its layout. The constructor looks up the required
 * views by id, stores them in the activity's fields, and attaches debounced click listeners: the
 * back arrow calls back() and the four step views call clickStep. unbind reverses this by clearing
 * the fields and detaching every listener, and it may run only once.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.course.train.view.CustomViewPager;

public class ExerciseInterviewMainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the guard against a second unbind.
   */
  private ExerciseInterviewMainActivity target;

  /**
   * The back arrow view is kept here so unbind can remove its listener.
   */
  private View view2131296501;

  private View view2131298239;

  private View view2131298240;

  private View view2131298241;

  private View view2131298242;

  public ExerciseInterviewMainActivity_ViewBinding(final ExerciseInterviewMainActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing from the layout or the view has a different
    // type, so the activity never holds a null binding after construction.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
    target.indicatorBackground = Utils.findRequiredViewAsType(source, R.id.indicator_background, "field 'indicatorBackground'", ImageView.class);
    target.indicatorContainer = Utils.findRequiredViewAsType(source, R.id.indicator_container, "field 'indicatorContainer'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'backArrow' and method 'back'");
    target.backArrow = Utils.castView(view, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    view2131296501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", RelativeLayout.class);
    // linear1 gets no activity field; its view is stored only so its listener can be removed
    // later, and getStepIndex maps its clicks to index 0.
    view = Utils.findRequiredView(source, R.id.linear1, "method 'clickStep'");
    view2131298239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickStep(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear2, "method 'clickStep'");
    view2131298240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickStep(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear3, "method 'clickStep'");
    view2131298241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickStep(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear4, "method 'clickStep'");
    view2131298242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickStep(v);
      }
    });
  }

  @Override
  public void unbind() {
    ExerciseInterviewMainActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicatorBackground = null;
    target.indicatorContainer = null;
    target.backArrow = null;
    target.emptyContainer = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    view2131296501.setOnClickListener(null);
    view2131296501 = null;
    view2131298239.setOnClickListener(null);
    view2131298239 = null;
    view2131298240.setOnClickListener(null);
    view2131298240 = null;
    view2131298241.setOnClickListener(null);
    view2131298241 = null;
    view2131298242.setOnClickListener(null);
    view2131298242 = null;
  }
}
