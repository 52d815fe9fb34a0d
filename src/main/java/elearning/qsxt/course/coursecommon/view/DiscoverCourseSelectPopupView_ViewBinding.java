/*
 * Binds DiscoverCourseSelectPopupView's action button, title, section container and scroll
 * container to views found by id in the source view. It routes taps on two views to clickActionBtn
 * and undoes all of this on unbind.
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

public class DiscoverCourseSelectPopupView_ViewBinding implements Unbinder {
  private DiscoverCourseSelectPopupView target;

  private View actionBtnView;

  private View titleView;

  public DiscoverCourseSelectPopupView_ViewBinding(final DiscoverCourseSelectPopupView target, View source) {
    this.target = target;

    View view;
    // This view both fills the actionBtn field and takes clicks, so its id must match the case in
    // clickActionBtn that runs onActionClicked.
    view = Utils.findRequiredView(source, 2131296324, "field 'actionBtn' and method 'clickActionBtn'");
    target.actionBtn = Utils.castView(view, 2131296324, "field 'actionBtn'", TextView.class);
    actionBtnView = view;
    // ButterKnife's debouncing listener drops repeat taps that arrive in quick succession, so a
    // double tap fires the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickActionBtn(clicked);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.courseItemsContainer = Utils.findRequiredViewAsType(source, 2131296825, "field 'courseItemsContainer'", LinearLayout.class);
    target.scrollContainer = Utils.findRequiredViewAsType(source, 2131298065, "field 'scrollContainer'", CustomScrollView.class);
    // This view is not stored in any target field and is kept here only so its click listener can
    // be removed. Its id maps to listener.clearSelection in clickActionBtn.
    view = Utils.findRequiredView(source, 2131296726, "method 'clickActionBtn'");
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickActionBtn(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DiscoverCourseSelectPopupView target = this.target;
    // The target is nulled below, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBtn = null;
    target.title = null;
    target.courseItemsContainer = null;
    target.scrollContainer = null;

    // Both click listeners are removed, so those views stop calling into the unbound target.
    actionBtnView.setOnClickListener(null);
    actionBtnView = null;
    titleView.setOnClickListener(null);
    titleView = null;
  }
}
