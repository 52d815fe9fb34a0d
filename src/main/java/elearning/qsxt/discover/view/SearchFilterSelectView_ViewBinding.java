/*
 * Connects the picker's layout to its fields: each id is looked up in the inflated source and
 * assigned to a field of SearchFilterSelectView. The close view is wired to target.close().
 * ButterKnife.bind in the picker's constructor creates this binding. unbind reverses every
 * assignment and may run only once.
 */
package elearning.qsxt.discover.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class SearchFilterSelectView_ViewBinding implements Unbinder {
  private SearchFilterSelectView target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View closeView;

  public SearchFilterSelectView_ViewBinding(final SearchFilterSelectView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if an id is missing or has the wrong view type.
    // The quoted text names the field in that error.
    target.mFirstCatalogContainer = Utils.findRequiredViewAsType(source, R.id.ll_first_catalog_container, "field 'mFirstCatalogContainer'", LinearLayout.class);
    target.mSecondCatalogContainer = Utils.findRequiredViewAsType(source, R.id.ll_second_catalog_container, "field 'mSecondCatalogContainer'", LinearLayout.class);
    target.mThirdCatalogContainer = Utils.findRequiredViewAsType(source, R.id.ll_third_catalog_container, "field 'mThirdCatalogContainer'", LinearLayout.class);
    target.mFirstCatalogRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_first_catalog, "field 'mFirstCatalogRecyclerView'", RecyclerView.class);
    target.mSecondCatalogRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_second_catalog, "field 'mSecondCatalogRecyclerView'", RecyclerView.class);
    target.mThirdCatalogRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_third_catalog, "field 'mThirdCatalogRecyclerView'", RecyclerView.class);
    target.mSelectContentContainer = Utils.findRequiredViewAsType(source, R.id.ll_select_content_container, "field 'mSelectContentContainer'", LinearLayout.class);
    // The view with id v_select_close is only given a click handler; no field keeps it.
    view = Utils.findRequiredView(source, R.id.v_select_close, "method 'close'");
    closeView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick double
    // tap calls close() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    SearchFilterSelectView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops this view's references to the picker's children once the binding
    // is released.
    target.mFirstCatalogContainer = null;
    target.mSecondCatalogContainer = null;
    target.mThirdCatalogContainer = null;
    target.mFirstCatalogRecyclerView = null;
    target.mSecondCatalogRecyclerView = null;
    target.mThirdCatalogRecyclerView = null;
    target.mSelectContentContainer = null;

    // Removing the listener breaks the link from the close view back to the picker.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
