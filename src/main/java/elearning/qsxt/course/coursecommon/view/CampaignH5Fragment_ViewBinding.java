/*
 * Wires CampaignH5Fragment's fields to views in its layout: sixteen references covering the web
 * view, pay bar, prices, video container, title bar and share controls. Eight views get debounced
 * click listeners that all call clickView with the tapped view, so clickView must tell them apart
 * by the view it receives. Two of them, the contact and share-study views, are not stored on the
 * fragment and are held here only so unbind can detach them. unbind nulls every fragment field and
 * listener and may run only once.
 */
package elearning.qsxt.course.coursecommon.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.common.titlebar.TitleBar;

public class CampaignH5Fragment_ViewBinding implements Unbinder {
  private CampaignH5Fragment target;

  /**
   * Each of these holds a view that received a listener, so unbind can still remove the listener
   * after it has cleared the fragment's own fields.
   */
  private View coverView;

  private View payAmountView;

  private View discountPayContainerView;

  private View fullBackView;

  private View shareIconView;

  private View commonShareIconView;

  private View contactView;

  private View shareStudyView;

  public CampaignH5Fragment_ViewBinding(final CampaignH5Fragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, 2131298597, "field 'webView'", WebView.class);
    target.payBottom = Utils.findRequiredViewAsType(source, 2131297764, "field 'payBottom'", LinearLayout.class);
    // A view that is both a field and a click target is looked up once, then cast to the field's
    // type; a type mismatch throws here at construction rather than later on use.
    view = Utils.findRequiredView(source, 2131296844, "field 'mCover' and method 'clickView'");
    target.mCover = view;
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickView(view);
      }
    });
    view = Utils.findRequiredView(source, 2131297765, "field 'payAmount' and method 'clickView'");
    target.payAmount = Utils.castView(view, 2131297765, "field 'payAmount'", TextView.class);
    payAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickView(view);
      }
    });
    view = Utils.findRequiredView(source, 2131296924, "field 'discountPayContainer' and method 'clickView'");
    target.discountPayContainer = Utils.castView(view, 2131296924, "field 'discountPayContainer'", LinearLayout.class);
    discountPayContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickView(view);
      }
    });
    target.discountPrice = Utils.findRequiredViewAsType(source, 2131296925, "field 'discountPrice'", TextView.class);
    target.originPrice = Utils.findRequiredViewAsType(source, 2131297734, "field 'originPrice'", TextView.class);
    target.mVideoContainer = Utils.findRequiredViewAsType(source, 2131298565, "field 'mVideoContainer'", FrameLayout.class);
    // The binding's own fullBackView field is separate from target.fullBackView; after this step
    // both point at the same view, and unbind clears each one.
    view = Utils.findRequiredView(source, 2131297103, "field 'fullBackView' and method 'clickView'");
    target.fullBackView = Utils.castView(view, 2131297103, "field 'fullBackView'", ImageView.class);
    fullBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickView(view);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, 2131298447, "field 'titleBar'", TitleBar.class);
    target.campaignFrame = Utils.findRequiredViewAsType(source, 2131296629, "field 'campaignFrame'", RelativeLayout.class);
    target.gainAmount = Utils.findRequiredViewAsType(source, 2131297108, "field 'gainAmount'", TextView.class);
    view = Utils.findRequiredView(source, 2131298151, "field 'shareIcon' and method 'clickView'");
    target.shareIcon = Utils.castView(view, 2131298151, "field 'shareIcon'", ImageView.class);
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickView(view);
      }
    });
    target.shareIconContainer = Utils.findRequiredViewAsType(source, 2131298152, "field 'shareIconContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, 2131296756, "field 'commonShareIcon' and method 'clickView'");
    target.commonShareIcon = Utils.castView(view, 2131296756, "field 'commonShareIcon'", ImageView.class);
    commonShareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickView(view);
      }
    });
    target.courseSelectRegion = Utils.findRequiredViewAsType(source, 2131296838, "field 'courseSelectRegion'", LinearLayout.class);
    // This view gets only a listener and no fragment field, so the fragment reaches it only
    // through the argument passed to clickView.
    view = Utils.findRequiredView(source, 2131296699, "method 'clickView'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickView(view);
      }
    });
    view = Utils.findRequiredView(source, 2131298510, "method 'clickView'");
    shareStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickView(view);
      }
    });
  }

  @Override
  public void unbind() {
    CampaignH5Fragment target = this.target;
    // target is nulled right after this check, so a second call throws instead of touching fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.payBottom = null;
    target.mCover = null;
    target.payAmount = null;
    target.discountPayContainer = null;
    target.discountPrice = null;
    target.originPrice = null;
    target.mVideoContainer = null;
    target.fullBackView = null;
    target.titleBar = null;
    target.campaignFrame = null;
    target.gainAmount = null;
    target.shareIcon = null;
    target.shareIconContainer = null;
    target.commonShareIcon = null;
    target.courseSelectRegion = null;

    // The listeners are removed from the held views so those views no longer reference the
    // fragment once the bindings are cleared.
    coverView.setOnClickListener(null);
    coverView = null;
    payAmountView.setOnClickListener(null);
    payAmountView = null;
    discountPayContainerView.setOnClickListener(null);
    discountPayContainerView = null;
    fullBackView.setOnClickListener(null);
    fullBackView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;
    commonShareIconView.setOnClickListener(null);
    commonShareIconView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    shareStudyView.setOnClickListener(null);
    shareStudyView = null;
  }
}
