/*
 * Binds the popup's tag container, scroll view and close button from its content view. Debounced
 * taps on the close button go to closeContentPopupWindow, which runs the animated dismiss. unbind
 * may run once: it nulls the three fields and removes the close listener, and a second call throws
 * IllegalStateException.
 */
package elearning.qsxt.utils.view.tab;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.degree.view.CustomScrollView;
import elearning.qsxt.utils.view.TagLayout;

public class MoreTabPopupWindow_ViewBinding implements Unbinder {
  private MoreTabPopupWindow target;

  private View closeView;

  public MoreTabPopupWindow_ViewBinding(final MoreTabPopupWindow target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout that does
    // not match fails while the popup is being constructed.
    target.tabContainer = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'tabContainer'", TagLayout.class);
    target.customScrollView = Utils.findRequiredViewAsType(source, R.id.custom_scroll_view, "field 'customScrollView'", CustomScrollView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'closeContentPopupWindow'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeContentPopupWindow();
      }
    });
  }

  @Override
  public void unbind() {
    MoreTabPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabContainer = null;
    target.customScrollView = null;
    target.closeBtn = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
