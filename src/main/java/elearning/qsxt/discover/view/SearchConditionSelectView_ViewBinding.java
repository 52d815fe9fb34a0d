/*
 * Looks up the condition row container, the gray line and the filter panel in
 * SearchConditionSelectView's inflated layout and stores them in its fields. A missing id makes
 * the lookup throw. unbind clears the fields and rejects a second call.
 */
package elearning.qsxt.discover.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class SearchConditionSelectView_ViewBinding implements Unbinder {
  private SearchConditionSelectView target;

  public SearchConditionSelectView_ViewBinding(SearchConditionSelectView target, View source) {
    this.target = target;

    // These lookups run while SearchConditionSelectView is being constructed, before setConditions
    // builds the tabs and configures the panel.
    target.mConditionTypeContainer = Utils.findRequiredViewAsType(source, R.id.ll_type_container, "field 'mConditionTypeContainer'", LinearLayout.class);
    target.searchGrayLine = Utils.findRequiredViewAsType(source, R.id.ll_search_gray_layout, "field 'searchGrayLine'", LinearLayout.class);
    target.filterSelectView = Utils.findRequiredViewAsType(source, R.id.search_filter_select_view, "field 'filterSelectView'", SearchFilterSelectView.class);
  }

  @Override
  public void unbind() {
    SearchConditionSelectView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConditionTypeContainer = null;
    target.searchGrayLine = null;
    target.filterSelectView = null;
  }
}
