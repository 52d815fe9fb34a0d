/*
 * Looks up the click-to-switch resource block's list, title, loading container, switch button and
 * shadow image in the inflated layout and stores them in the fragment's fields. Debounced clicks
 * on the switch button go to clickToRefresh. unbind clears all five fields and removes that
 * listener, and it fails if called a second time.
 */
package elearning.qsxt.discover.component.resourceblock;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class ClickResourceBlockComponentFragment_ViewBinding implements Unbinder {
  private ClickResourceBlockComponentFragment target;

  /**
   * Kept apart from the target's field so unbind can remove the listener after the target
   * reference is cleared.
   */
  private View clickToRefreshView;

  public ClickResourceBlockComponentFragment_ViewBinding(
      final ClickResourceBlockComponentFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.loadingBgContainer = Utils.findRequiredViewAsType(source, R.id.loading_bg_container, "field 'loadingBgContainer'", LinearLayout.class);
    // One lookup supplies both the clickToRefresh field and the view that receives the click
    // handler.
    view = Utils.findRequiredView(source, R.id.click_to_refresh, "field 'clickToRefresh' and method 'clickToRefresh'");
    target.clickToRefresh = Utils.castView(view, R.id.click_to_refresh, "field 'clickToRefresh'", TextView.class);
    clickToRefreshView = view;
    // Debouncing drops repeat taps in quick succession, so one burst of clicks does not advance
    // several pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickToRefresh(v);
      }
    });
    target.shadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClickResourceBlockComponentFragment target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.title = null;
    target.loadingBgContainer = null;
    target.clickToRefresh = null;
    target.shadow = null;

    // Detaching the listener keeps the button from still pointing to the fragment after unbind.
    clickToRefreshView.setOnClickListener(null);
    clickToRefreshView = null;
  }
}
