/*
 * Wires the history view's layout: the content container and tag layout are looked up by id and
 * assigned to SearchHistoryView's fields. The title row's click is routed to clearSearchHistory.
 * unbind clears both fields and the listener, and can run only once.
 */
package elearning.qsxt.discover.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;
import elearning.qsxt.utils.view.TagLayout;

public class SearchHistoryView_ViewBinding implements Unbinder {
  private SearchHistoryView target;

  private View clearHistoryView;

  public SearchHistoryView_ViewBinding(final SearchHistoryView target, View source) {
    this.target = target;

    View view;
    target.historyContent = Utils.findRequiredViewAsType(source, R.id.ll_history_content, "field 'historyContent'", LinearLayout.class);
    target.historyTagContainer = Utils.findRequiredViewAsType(source, R.id.tl_history_tag, "field 'historyTagContainer'", TagLayout.class);
    // Tapping the history title row starts the clear flow. No field keeps this row, only the
    // listener here.
    view = Utils.findRequiredView(source, R.id.rl_history_title, "method 'clearSearchHistory'");
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearchHistory();
      }
    });
  }

  @Override
  public void unbind() {
    SearchHistoryView target = this.target;
    // A repeated unbind throws because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyContent = null;
    target.historyTagContainer = null;

    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }
}
