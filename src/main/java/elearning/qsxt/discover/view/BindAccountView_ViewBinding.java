/*
 * Attaches debounced click listeners to go_bind and close_btn that call
 * BindAccountView.onViewClick, and keeps both views so unbind can detach them.
 */
package elearning.qsxt.discover.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class BindAccountView_ViewBinding implements Unbinder {
  private BindAccountView target;

  private View view2131296713;

  private View view2131296728;

  /**
   * No fields of the view are filled; only the two click targets are looked up, and each must
   * exist in source or the lookup throws.
   */
  public BindAccountView_ViewBinding(final BindAccountView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.go_bind, "method 'onViewClick'");
    view2131296713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onViewClick'");
    view2131296728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Only one unbind is allowed; a second call throws before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296713.setOnClickListener(null);
    view2131296713 = null;
    view2131296728.setOnClickListener(null);
    view2131296728 = null;
  }
}
