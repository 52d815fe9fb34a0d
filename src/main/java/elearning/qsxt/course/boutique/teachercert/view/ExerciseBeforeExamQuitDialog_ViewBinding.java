/*
 * Butter Knife binding that finds the four dialog buttons in the inflated view and attaches
 * debounced click listeners calling the matching dialog handler. Each lookup throws when its view
 * is missing, so the layout must contain all four ids. unbind removes the listeners, clears the
 * references and throws if called twice.
 */
package elearning.qsxt.course.boutique.teachercert.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class ExerciseBeforeExamQuitDialog_ViewBinding implements Unbinder {
  private ExerciseBeforeExamQuitDialog target;

  /**
   * Each button reference is kept only so unbind can remove its listener.
   */
  private View submitButton;

  private View continueButton;

  private View restartButton;

  private View saveAndQuitButton;

  public ExerciseBeforeExamQuitDialog_ViewBinding(ExerciseBeforeExamQuitDialog target,
      View view) {
    this.target = target;

    View view2;
    // The submit button is found even when the dialog hides it, because a GONE view stays in the
    // view hierarchy.
    view2 = Utils.findRequiredView(view, R.id.submitExamButton, "method 'onSubmitExamClicked'");
    submitButton = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitExamClicked();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.continueExamButton, "method 'onContinueExamClicked'");
    continueButton = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueExamClicked();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.restartExamButton, "method 'onRestartExamClicked'");
    restartButton = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestartExamClicked();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.saveAndQuitButton, "method 'onSaveAndQuitClicked'");
    saveAndQuitButton = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveAndQuitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes any later unbind call fail here instead of touching the released
    // views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    submitButton.setOnClickListener(null);
    submitButton = null;
    continueButton.setOnClickListener(null);
    continueButton = null;
    restartButton.setOnClickListener(null);
    restartButton = null;
    saveAndQuitButton.setOnClickListener(null);
    saveAndQuitButton = null;
  }
}
