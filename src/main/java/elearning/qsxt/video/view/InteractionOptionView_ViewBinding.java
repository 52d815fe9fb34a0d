/*
 * Binds InteractionOptionView's root and label by id and sends debounced clicks on the root to
 * onOptionClick; unbind clears both fields and the listener once and throws if called again.
 */
package elearning.qsxt.video.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class InteractionOptionView_ViewBinding implements Unbinder {
  private InteractionOptionView target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View optionRootView;

  public InteractionOptionView_ViewBinding(final InteractionOptionView target, View source) {
    this.target = target;

    View view;
    // The root view, not the label, receives clicks, and setOpntionClickableStatus toggles its
    // clickability.
    view = Utils.findRequiredView(source, R.id.option_lable_root_view, "field 'optionLableRootView' and method 'onOptionClick'");
    target.optionLableRootView = Utils.castView(view, R.id.option_lable_root_view, "field 'optionLableRootView'", LinearLayout.class);
    optionRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOptionClick();
      }
    });
    target.optionLable = Utils.findRequiredViewAsType(source, R.id.option_lable, "field 'optionLable'", TextView.class);
  }

  @Override
  public void unbind() {
    InteractionOptionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionLableRootView = null;
    target.optionLable = null;

    optionRootView.setOnClickListener(null);
    optionRootView = null;
  }
}
