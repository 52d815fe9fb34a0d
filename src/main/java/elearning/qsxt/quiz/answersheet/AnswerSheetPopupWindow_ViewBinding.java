/*
 * Connects AnswerSheetPopupWindow to its inflated layout. It looks up the list and the submit
 * button by id and casts them into the target's fields. It also routes clicks on the submit button
 * and one more view to onViewClick through debouncing listeners. unbind reverses this and may run
 * only once.
 */
package elearning.qsxt.quiz.answersheet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AnswerSheetPopupWindow_ViewBinding implements Unbinder {
  private AnswerSheetPopupWindow target;

  private View view2131298314;

  private View view2131296506;

  public AnswerSheetPopupWindow_ViewBinding(final AnswerSheetPopupWindow target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when a view is missing, so the popup layout must contain these ids.
    target.answerSheet = Utils.findRequiredViewAsType(source, 2131296448, "field 'answerSheet'", RecyclerView.class);
    view = Utils.findRequiredView(source, 2131298314, "field 'submitBtn' and method 'onViewClick'");
    target.submitBtn = Utils.castView(view, 2131298314, "field 'submitBtn'", TextView.class);
    view2131298314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296506, "method 'onViewClick'");
    view2131296506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AnswerSheetPopupWindow target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.answerSheet = null;
    target.submitBtn = null;

    // Listeners are cleared through the stored references; the second view is held only here, not
    // in the target.
    view2131298314.setOnClickListener(null);
    view2131298314 = null;
    view2131296506.setOnClickListener(null);
    view2131296506 = null;
  }
}
