/*
 * Binds ExerciseInterviewPrepareActivity's image view and empty container from its layout, and
 * makes the start button call startExerciseBeforeExam through a debounced click listener. unbind
 * clears those fields and removes the listener.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import elearning.disposable.R;

public class ExerciseInterviewPrepareActivity_ViewBinding implements Unbinder {
  private ExerciseInterviewPrepareActivity target;

  /**
   * The start button view is kept only so unbind can remove its listener.
   */
  private View view2131297945;

  public ExerciseInterviewPrepareActivity_ViewBinding(final ExerciseInterviewPrepareActivity target,
      View source) {
    this.target = target;

    View view;
    // Both lookups fail at bind time if the id is missing from the layout or the view has the
    // wrong type.
    target.prepareView = Utils.findRequiredViewAsType(source, R.id.prepare_view, "field 'prepareView'", SubsamplingScaleImageView.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.start_btn, "method 'startExerciseBeforeExam'");
    view2131297945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startExerciseBeforeExam();
      }
    });
  }

  @Override
  public void unbind() {
    ExerciseInterviewPrepareActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prepareView = null;
    target.emptyContainer = null;

    view2131297945.setOnClickListener(null);
    view2131297945 = null;
  }
}
