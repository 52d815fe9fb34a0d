/*
 * Looks up the recommend item fragment's required views in the inflated layout and stores them in
 * its fields, then wires debounced clicks on the "more" text to onTextMoreClicked. unbind nulls
 * those fields and detaches the listener, and can run only once per binding.
 */
package elearning.qsxt.discover.component.recommend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class RecommendComponentItemFragment_ViewBinding implements Unbinder {
  private RecommendComponentItemFragment target;

  /**
   * Holds the clicked view itself, so unbind can still remove its listener after the target
   * reference has been cleared.
   */
  private View textMoreView;

  public RecommendComponentItemFragment_ViewBinding(final RecommendComponentItemFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131297950, "field 'recyclerView'", RecyclerView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.recommend_title_container, "field 'titleContainer'", RelativeLayout.class);
    target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
    target.defaultViewContainer = Utils.findRequiredViewAsType(source, R.id.default_view_container, "field 'defaultViewContainer'", LinearLayout.class);
    // One lookup serves both the field and the click handler, so the same view is cast and also
    // gets the listener.
    view = Utils.findRequiredView(source, R.id.text_more, "field 'textMore' and method 'onTextMoreClicked'");
    target.textMore = Utils.castView(view, R.id.text_more, "field 'textMore'", TextView.class);
    textMoreView = view;
    // The debouncing listener drops rapid repeat taps, so onTextMoreClicked is not run several
    // times for one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextMoreClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendComponentItemFragment target = this.target;
    // A second unbind throws instead of passing silently, because target is set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleContainer = null;
    target.categoryName = null;
    target.defaultViewContainer = null;
    target.textMore = null;

    // Removing the listener stops the view from holding on to the fragment once the fields are
    // cleared.
    textMoreView.setOnClickListener(null);
    textMoreView = null;
  }
}
