/*
 * Looks up the scroll block fragment's list, indicator, title and loading image in the inflated
 * layout and stores them in its fields. No click handlers are attached, so unbind only has to null
 * the four fields, and it throws if called a second time.
 */
package elearning.qsxt.discover.component.resourceblock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class ScrollResourceBlockComponentFragment_ViewBinding implements Unbinder {
  private ScrollResourceBlockComponentFragment target;

  public ScrollResourceBlockComponentFragment_ViewBinding(
      ScrollResourceBlockComponentFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the view is missing or has another type, so the
    // fragment can use these fields without null checks after binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ScrollIndicator.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.loadingBg = Utils.findRequiredViewAsType(source, R.id.loading_bg, "field 'loadingBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ScrollResourceBlockComponentFragment target = this.target;
    // Nulling target on the first call makes any later call end here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.indicator = null;
    target.title = null;
    target.loadingBg = null;
  }
}
