/*
 * Connects CatalogPopupItem's gridView and title fields to views found by id in the source view,
 * and empties those fields on unbind.
 */
package elearning.qsxt.course.coursecommon.view;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.qsxt.utils.view.gridview.CustomLGridView;

public class CatalogPopupItem_ViewBinding implements Unbinder {
  private CatalogPopupItem target;

  public CatalogPopupItem_ViewBinding(CatalogPopupItem target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has the wrong type, so the layout
    // must contain both ids.
    target.gridView = Utils.findRequiredViewAsType(source, 2131297130, "field 'gridView'", CustomLGridView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    CatalogPopupItem target = this.target;
    // The target is nulled on the next line, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.title = null;
  }
}
