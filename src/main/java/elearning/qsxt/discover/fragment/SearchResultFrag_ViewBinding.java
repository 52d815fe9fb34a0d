/*
 * Binds SearchResultFrag's view fields from its root view with ButterKnife, wires the back-to-top
 * image to backToTop, and undoes both on unbind.
 */
package elearning.qsxt.discover.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.qsxt.discover.view.SearchConditionSelectView;

public class SearchResultFrag_ViewBinding implements Unbinder {
  private SearchResultFrag target;

  /**
   * Kept so unbind can remove the click listener after the fragment's field has been cleared.
   */
  private View backToTopView;

  public SearchResultFrag_ViewBinding(final SearchResultFrag target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, 2131297973, "field 'mRefreshLayout'",
        TwinklingRefreshLayout.class);
    View view;
    // The back-to-top view is fetched once and used for both the field and the click handler;
    // DebouncingOnClickListener drops a click that arrives too soon after another.
    view = Utils.findRequiredView(source, 2131296509, "field 'backToTopImg' and method 'backToTop'");
    target.backToTopImg = Utils.castView(view, 2131296509, "field 'backToTopImg'", ImageView.class);
    backToTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToTop();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131296781, "field 'mRecyclerView'",
        RecyclerView.class);
    // Every view is required; a missing id or a view of another type throws during binding.
    target.searchConditionSelectView = Utils.findRequiredViewAsType(source, 2131298084, "field 'searchConditionSelectView'", SearchConditionSelectView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.grayLineContainer = Utils.findRequiredViewAsType(source, 2131297129, "field 'grayLineContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchResultFrag target = this.target;
    // Throws on a second unbind, so the bindings are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.backToTopImg = null;
    target.mRecyclerView = null;
    target.searchConditionSelectView = null;
    target.mContainer = null;
    target.grayLineContainer = null;

    // Removing the listener stops a late click from calling backToTop on a fragment whose views
    // are gone.
    backToTopView.setOnClickListener(null);
    backToTopView = null;
  }
}
