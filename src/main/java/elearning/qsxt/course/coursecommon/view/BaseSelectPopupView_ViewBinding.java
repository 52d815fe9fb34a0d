/*
 * Connects BaseSelectPopupView's container, title and scroll fields to views in the inflated
 * layout and routes the close button's clicks to onCloseBtnClick. The constructor must run before
 * any code reads those fields. unbind clears them, detaches the click listener and may run only
 * once.
 */
package elearning.qsxt.course.coursecommon.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.course.degree.view.CustomScrollView;

public class BaseSelectPopupView_ViewBinding implements Unbinder {
  private BaseSelectPopupView target;

  /**
   * Held only so unbind can remove the click listener set on it.
   */
  private View closeBtnView;

  /**
   * Each required lookup throws if the id is missing or the view has another type, so a layout
   * without any of these views fails here at construction.
   */
  public BaseSelectPopupView_ViewBinding(final BaseSelectPopupView target, View source) {
    this.target = target;

    View view;
    target.courseItemsContainer = Utils.findRequiredViewAsType(source, 2131296825, "field 'courseItemsContainer'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.scrollContainer = Utils.findRequiredViewAsType(source, 2131298065, "field 'scrollContainer'", CustomScrollView.class);
    view = Utils.findRequiredView(source, 2131296726, "method 'onCloseBtnClick'");
    closeBtnView = view;
    // DebouncingOnClickListener filters out rapid repeat taps, so one burst of taps reports a single
    // close.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCloseBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    BaseSelectPopupView target = this.target;
    // The first call nulls target, so a second unbind call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseItemsContainer = null;
    target.title = null;
    target.scrollContainer = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
