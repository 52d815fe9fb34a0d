/*
 * Connects CatalogPopupView's container and scrollView fields to views found by id in the source
 * view, and empties those fields on unbind.
 */
package elearning.qsxt.course.coursecommon.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.qsxt.course.degree.view.CustomScrollView;

public class CatalogPopupView_ViewBinding implements Unbinder {
  private CatalogPopupView target;

  public CatalogPopupView_ViewBinding(CatalogPopupView target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, 2131296669, "field 'container'", LinearLayout.class);
    // Both views are required, so a layout missing either id throws during binding.
    target.scrollView = Utils.findRequiredViewAsType(source, 2131298070, "field 'scrollView'", CustomScrollView.class);
  }

  @Override
  public void unbind() {
    CatalogPopupView target = this.target;
    // The target is nulled just below, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.scrollView = null;
  }
}
