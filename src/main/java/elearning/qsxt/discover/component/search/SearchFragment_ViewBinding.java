/*
 * Links SearchFragment's search TextView to its field and routes its clicks to viewClick; unbind
 * undoes both and may be called only once.
 */
package elearning.qsxt.discover.component.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import elearning.disposable.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View view2131298088;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no tv_search view, because the field and the click handler both
    // require it.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'textView' and method 'viewClick'");
    target.textView = Utils.castView(view, R.id.tv_search, "field 'textView'", TextView.class);
    view2131298088 = view;
    // Clicks pass through DebouncingOnClickListener, so rapid repeated taps do not all reach
    // viewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind hit the exception above.
    this.target = null;

    target.textView = null;

    // Removing the listener stops late clicks from reaching a fragment whose fields have already
    // been cleared.
    view2131298088.setOnClickListener(null);
    view2131298088 = null;
  }
}
