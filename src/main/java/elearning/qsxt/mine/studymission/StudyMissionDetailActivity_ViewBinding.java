/*
 * Connects StudyMissionDetailActivity to its layout. The constructor finds each required view by
 * ID and stores it in the activity's fields. It also attaches a click listener to six views, and
 * all of them forward to the activity's single onClick(View), which must tell them apart by the
 * view it receives. Each clicked view is kept in a private field so that unbind() can remove its
 * listener. unbind() nulls every field and detaches those listeners, and it may be called only
 * once.
 */
package elearning.qsxt.mine.studymission;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kf5.sdk.R;

import elearning.qsxt.common.view.RadiusImageView;
import elearning.qsxt.course.boutique.qsdx.view.CircleImageView;
import elearning.qsxt.discover.view.MonitorScrollView;
import elearning.qsxt.mine.view.StudyMissionProgressView;

public class StudyMissionDetailActivity_ViewBinding implements Unbinder
{
  /**
   * Non-null from construction until unbind(); a null value marks the bindings as cleared.
   */
  private StudyMissionDetailActivity target;
  /**
   * These six fields hold the click targets only so that unbind() can reach them again; each is
   * named after the ID it was found by.
   */
  private View view2131296685;
  private View view2131296506;
  private View view2131296627;
  private View view2131297865;
  private View view2131298246;
  private View view2131297903;
  
  /**
   * target is final so the anonymous listeners below can capture it and call its onClick.
   */
  public StudyMissionDetailActivity_ViewBinding(final StudyMissionDetailActivity target, View source)
  {
    this.target = target;
    target.headView = Utils.findRequiredViewAsType(source, 2131297141, "field 'headView'", CircleImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, 2131297861, "field 'progressView'", StudyMissionProgressView.class);
    target.progressBackView = Utils.findRequiredView(source, 2131297862, "field 'progressBackView'");
    target.levelTitleView = Utils.findRequiredViewAsType(source, 2131297484, "field 'levelTitleView'", TextView.class);
    target.vowCoinCountView = Utils.findRequiredViewAsType(source, 2131298592, "field 'vowCoinCountView'", TextView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, 2131298548, "field 'userNameView'", TextView.class);
    target.currentBonusCountView = Utils.findRequiredViewAsType(source, 2131296859, "field 'currentBonusCountView'", TextView.class);
    target.missionHintView = Utils.findRequiredViewAsType(source, 2131297595, "field 'missionHintView'", TextView.class);
    target.levelTitleExpView = Utils.findRequiredViewAsType(source, 2131297485, "field 'levelTitleExpView'", TextView.class);
    target.badgeView = Utils.findRequiredViewAsType(source, 2131296520, "field 'badgeView'", TextView.class);
    target.mMissionRecyclerView = Utils.findRequiredViewAsType(source, 2131297965, "field 'mMissionRecyclerView'", RecyclerView.class);
    // This container is looked up with an ID from the imported R class rather than a numeric
    // literal.
    target.containerView = Utils.findRequiredViewAsType(source, R.id.content, "field 'containerView'", RelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, 2131298070, "field 'mScrollView'", MonitorScrollView.class);
    target.titleBarContainer = Utils.findRequiredViewAsType(source, 2131298444, "field 'titleBarContainer'", RelativeLayout.class);
    // Views that are both a field and a click target are first found as plain Views so the
    // listener can be set on them. They are then cast to the field's type with castView, which
    // checks the class.
    View centerText = Utils.findRequiredView(source, 2131296685, "field 'centerTextView' and method 'onClick'");
    target.centerTextView = Utils.castView(centerText, 2131296685, "field 'centerTextView'", TextView.class);
    this.view2131296685 = centerText;
    // Each listener is a DebouncingOnClickListener, so a second tap that arrives before the first
    // click's handling has finished on the main thread is dropped instead of reaching onClick.
    centerText.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.titlebarBackContainer = Utils.findRequiredView(source, 2131296504, "field 'titlebarBackContainer'");
    target.emptyView = Utils.findRequiredView(source, 2131296987, "field 'emptyView'");
    View backIcon = Utils.findRequiredView(source, 2131296506, "field 'backIcon' and method 'onClick'");
    // backIcon is stored as a plain View, so no cast or class check is needed.
    target.backIcon = backIcon;
    this.view2131296506 = backIcon;
    backIcon.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    View campaignBanner = Utils.findRequiredView(source, 2131296627, "field 'campaignBannerView' and method 'onClick'");
    target.campaignBannerView = Utils.castView(campaignBanner, 2131296627, "field 'campaignBannerView'", RadiusImageView.class);
    this.view2131296627 = campaignBanner;
    campaignBanner.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    // The remaining lookups down to the last click target attach no listeners, except for the pump
    // card and sticker handbook views.
    target.bannerContainer = Utils.findRequiredViewAsType(source, 2131296524, "field 'bannerContainer'", FrameLayout.class);
    target.mStickerRecyclerView = Utils.findRequiredViewAsType(source, 2131297966, "field 'mStickerRecyclerView'", RecyclerView.class);
    target.coinCostTextView = Utils.findRequiredViewAsType(source, 2131296732, "field 'coinCostTextView'", TextView.class);
    target.campaignNameView = Utils.findRequiredViewAsType(source, 2131296630, "field 'campaignNameView'", TextView.class);
    View pumpCard = Utils.findRequiredView(source, 2131297865, "field 'pumpCardBtn' and method 'onClick'");
    target.pumpCardBtn = Utils.castView(pumpCard, 2131297865, "field 'pumpCardBtn'", ImageView.class);
    this.view2131297865 = pumpCard;
    pumpCard.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.campaignDurationView = Utils.findRequiredViewAsType(source, 2131296628, "field 'campaignDurationView'", TextView.class);
    View stickerHandbook = Utils.findRequiredView(source, 2131298246, "field 'stickerHandbookView' and method 'onClick'");
    target.stickerHandbookView = Utils.castView(stickerHandbook, 2131298246, "field 'stickerHandbookView'", TextView.class);
    this.view2131298246 = stickerHandbook;
    stickerHandbook.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.backgroundView = Utils.findRequiredViewAsType(source, 2131296512, "field 'backgroundView'", ImageView.class);
    target.customTitleContainer = Utils.findRequiredView(source, 2131296869, "field 'customTitleContainer'");
    target.costContainerView = Utils.findRequiredView(source, 2131296802, "field 'costContainerView'");
    target.bottomContainerView = Utils.findRequiredViewAsType(source, 2131296590, "field 'bottomContainerView'", LinearLayout.class);
    target.bannerHintView = Utils.findRequiredViewAsType(source, 2131296525, "field 'bannerHintView'", TextView.class);
    // The last click target has no field and is used only for its listener. source is reassigned
    // to it, and no later line reads the root view again.
    source = Utils.findRequiredView(source, 2131297903, "method 'onClick'");
    this.view2131297903 = source;
    source.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
  }
  
  @Override
  public void unbind()
  {
    // Read into a local first, so the null check and the clearing below act on the same reference.
    StudyMissionDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing this first is what makes the next unbind() throw.
    this.target = null;
    // Nulling the fields drops the activity's references to its views.
    target.headView = null;
    target.progressView = null;
    target.progressBackView = null;
    target.levelTitleView = null;
    target.vowCoinCountView = null;
    target.userNameView = null;
    target.currentBonusCountView = null;
    target.missionHintView = null;
    target.levelTitleExpView = null;
    target.badgeView = null;
    target.mMissionRecyclerView = null;
    target.containerView = null;
    target.mScrollView = null;
    target.titleBarContainer = null;
    target.centerTextView = null;
    target.titlebarBackContainer = null;
    target.emptyView = null;
    target.backIcon = null;
    target.campaignBannerView = null;
    target.bannerContainer = null;
    target.mStickerRecyclerView = null;
    target.coinCostTextView = null;
    target.campaignNameView = null;
    target.pumpCardBtn = null;
    target.campaignDurationView = null;
    target.stickerHandbookView = null;
    target.backgroundView = null;
    target.customTitleContainer = null;
    target.costContainerView = null;
    target.bottomContainerView = null;
    target.bannerHintView = null;
    // Removing each listener stops the six views from calling back into the activity; the stored
    // view references are then dropped as well.
    this.view2131296685.setOnClickListener(null);
    this.view2131296685 = null;
    this.view2131296506.setOnClickListener(null);
    this.view2131296506 = null;
    this.view2131296627.setOnClickListener(null);
    this.view2131296627 = null;
    this.view2131297865.setOnClickListener(null);
    this.view2131297865 = null;
    this.view2131298246.setOnClickListener(null);
    this.view2131298246 = null;
    this.view2131297903.setOnClickListener(null);
    this.view2131297903 = null;
  }
}
