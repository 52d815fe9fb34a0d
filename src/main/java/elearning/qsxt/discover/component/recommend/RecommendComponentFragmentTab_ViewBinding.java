/*
 * Connects the tab fragment to its inflated layout. The constructor finds the indicator, pager and
 * title views by id, failing if any is missing, and sends clicks on the more view to
 * onTextMoreClicked. unbind undoes all of this and may run only once.
 */
package elearning.qsxt.discover.component.recommend;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.discover.view.WrapContentViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RecommendComponentFragmentTab_ViewBinding implements Unbinder {
  private RecommendComponentFragmentTab target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View textMoreView;

  public RecommendComponentFragmentTab_ViewBinding(final RecommendComponentFragmentTab target,
      View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, 2131297539, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, 2131298586, "field 'viewPager'", WrapContentViewPager.class);
    target.categoryName = Utils.findRequiredViewAsType(source, 2131296681, "field 'categoryName'", TextView.class);
    View moreView = Utils.findRequiredView(source, 2131298399, "method 'onTextMoreClicked'");
    textMoreView = moreView;
    // DebouncingOnClickListener drops rapid repeated clicks before calling the fragment.
    moreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextMoreClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendComponentFragmentTab target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
    target.categoryName = null;

    textMoreView.setOnClickListener(null);
    textMoreView = null;
  }
}
