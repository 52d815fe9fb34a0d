/*
 * Fills a TabIndicatorFragment's indicator and category-button fields from its view by id, and
 * routes clicks on the button to onTabCategoryClick. It fails if a view is missing or has the
 * wrong type. unbind clears the fields and the click listener and may be called only once.
 */
package elearning.qsxt.discover.component.tab;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TabIndicatorFragment_ViewBinding implements Unbinder {
  private TabIndicatorFragment target;

  private View tabCategoryView;

  public TabIndicatorFragment_ViewBinding(final TabIndicatorFragment target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tab_category, "field 'tabCategory' and method 'onTabCategoryClick'");
    target.tabCategory = Utils.castView(view, R.id.tab_category, "field 'tabCategory'", TextView.class);
    tabCategoryView = view;
    // DebouncingOnClickListener drops clicks that come in right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabCategoryClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TabIndicatorFragment target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.tabCategory = null;

    // Removing the listener stops the button from calling into the fragment after the fields have
    // been cleared.
    tabCategoryView.setOnClickListener(null);
    tabCategoryView = null;
  }
}
