/*
 * Fills a CategoryPopupWindow's scrollView and tagLayout from the inflated popup content, and
 * attaches a debounced click listener that calls its no-argument onViewClick, which closes the
 * popup. unbind clears those fields and the listener, and can run only once.
 */
package elearning.qsxt.discover.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;
import elearning.qsxt.course.degree.view.CustomScrollView;
import elearning.qsxt.utils.view.TagLayout;

public class CategoryPopupWindow_ViewBinding implements Unbinder {
  private CategoryPopupWindow target;

  private View view2131296733;

  public CategoryPopupWindow_ViewBinding(final CategoryPopupWindow target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagLayout.class);
    // This view is only a click target, so it is kept here and not in the window.
    view = Utils.findRequiredView(source, 2131296733, "method 'onViewClick'");
    view2131296733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryPopupWindow target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.tagLayout = null;

    view2131296733.setOnClickListener(null);
    view2131296733 = null;
  }
}
