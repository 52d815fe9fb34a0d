package elearning.qsxt.course.coursecommon.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.degree.view.CustomScrollView;
import elearning.qsxt.utils.view.TagLayout;

/**
 * Binds the popup's scroll view, tag layout and title text, and wires the close button to
 * onViewClicked.
 */
public class CampaignCatalogSelectPopupView_ViewBinding implements Unbinder {
  private CampaignCatalogSelectPopupView target;

  private View closeView;

  @UiThread
  public CampaignCatalogSelectPopupView_ViewBinding(CampaignCatalogSelectPopupView target) {
    this(target, target);
  }

  @UiThread
  public CampaignCatalogSelectPopupView_ViewBinding(final CampaignCatalogSelectPopupView target,
      View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'tagLayout'", TagLayout.class);
    // The title view is looked up by an id from com.kf5.sdk.R, not from the app's own R.
    target.tagTv = Utils.findRequiredViewAsType(source, com.kf5.sdk.R.id.title, "field 'tagTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    closeView = view;
    // ButterKnife's debouncing listener ignores rapid repeated taps on close.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CampaignCatalogSelectPopupView target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.tagLayout = null;
    target.tagTv = null;

    // closeView is kept only so that its click listener can be removed here.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
