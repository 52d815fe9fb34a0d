/*
 * Wires the popup's views from its inflated layout. The scroll view and tag container are looked
 * up as optional and stay null if absent, while the collapse view is required and its clicks call
 * onViewClick to dismiss. unbind undoes this once and throws if called again.
 */
package elearning.qsxt.discover.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.degree.view.CustomScrollView;
import elearning.qsxt.utils.view.TagLayout;

public class CourseCategoryPopupWindow_ViewBinding implements Unbinder {
  private CourseCategoryPopupWindow target;

  /**
   * Kept so unbind can detach the click listener set on it.
   */
  private View collapseView;

  @UiThread
  public CourseCategoryPopupWindow_ViewBinding(final CourseCategoryPopupWindow target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findOptionalViewAsType(source, R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
    target.tagLayout = Utils.findOptionalViewAsType(source, R.id.tag_container, "field 'tagLayout'", TagLayout.class);
    view = Utils.findRequiredView(source, R.id.collapse, "method 'onViewClick'");
    collapseView = view;
    // The debouncing listener ignores further clicks until the re-enable it posts after each click
    // has run, so a double tap dismisses only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCategoryPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.tagLayout = null;

    collapseView.setOnClickListener(null);
    collapseView = null;
  }
}
