/*
 * Looks up the fragment's recycler view and indicator in the inflated layout and assigns them to
 * its package-private fields; unbind sets them back to null.
 */
package elearning.qsxt.discover.component.entrancy;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScrollEntranceCategoryFragment_ViewBinding implements Unbinder {
  private ScrollEntranceCategoryFragment target;

  public ScrollEntranceCategoryFragment_ViewBinding(ScrollEntranceCategoryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, 2131297965, "field 'recyclerView'", RecyclerView.class);
    target.indicator = Utils.findRequiredViewAsType(source, 2131297217, "field 'indicator'", LinearIndicator.class);
  }

  @Override
  public void unbind() {
    ScrollEntranceCategoryFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.indicator = null;
  }
}
