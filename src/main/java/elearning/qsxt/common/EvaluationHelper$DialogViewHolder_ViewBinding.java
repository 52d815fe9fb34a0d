/*
 * Connects the three buttons of the evaluation dialog layout to DialogViewHolder.onClick, and
 * disconnects them again in unbind. The constructor finds each button in the inflated view, keeps
 * it in a field and sets a listener that forwards the click. unbind clears those listeners and
 * fields so the views stop referring to the holder.
 */
package elearning.qsxt.common;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class EvaluationHelper$DialogViewHolder_ViewBinding implements Unbinder {
  private EvaluationHelper.DialogViewHolder target;

  private View rateButton;

  private View leaveMessageButton;

  private View closeButton;

  @UiThread
  public EvaluationHelper$DialogViewHolder_ViewBinding(EvaluationHelper.DialogViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, and the text names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.rate_button, "method 'onClick'");
    rateButton = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one is handled, so
    // a double tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leave_message_button, "method 'onClick'");
    leaveMessageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call is rejected, because the fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the views' references to the holder, so the holder can be
    // garbage collected.
    rateButton.setOnClickListener(null);
    rateButton = null;
    leaveMessageButton.setOnClickListener(null);
    leaveMessageButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
