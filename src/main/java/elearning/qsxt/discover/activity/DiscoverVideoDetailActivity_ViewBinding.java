/*
 * Binds the activity's view fields by id from a root view and sends clicks on the category
 * container to onViewClicked. Each lookup throws if the required view is absent or has the wrong
 * type. The constructor fills the fields, and unbind clears them and the click listener; a second
 * unbind throws IllegalStateException.
 */
package elearning.qsxt.discover.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

import elearning.qsxt.common.customtitlebar.CustomTitleBar;
import elearning.qsxt.discover.view.DiscoverDetailTopView;
import elearning.qsxt.discover.view.NetCourseFeedBackView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds the activity between construction and unbind; a null target marks the binding as cleared.
 */
public class DiscoverVideoDetailActivity_ViewBinding implements Unbinder {
  private DiscoverVideoDetailActivity target;

  /**
   * Kept so that unbind can remove the click listener from the container.
   */
  private View viewCategoryContainer;

  public DiscoverVideoDetailActivity_ViewBinding(final DiscoverVideoDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.detailTopView = Utils.findRequiredViewAsType(source, R.id.detail_top_view, "field 'detailTopView'", DiscoverDetailTopView.class);
    target.guessYouLikeFrame = Utils.findRequiredViewAsType(source, R.id.guess_you_like_frame, "field 'guessYouLikeFrame'", FrameLayout.class);
    target.feedBackView = Utils.findRequiredViewAsType(source, R.id.net_course_feedback, "field 'feedBackView'", NetCourseFeedBackView.class);
    target.videoContent = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'videoContent'", FrameLayout.class);
    // Looked up once as a plain view and then cast, so the same view serves both the field and the
    // click handler.
    view = Utils.findRequiredView(source, R.id.discover_video_detail_category_container, "field 'videoCategoryContainer' and method 'onViewClicked'");
    target.videoCategoryContainer = Utils.castView(view, R.id.discover_video_detail_category_container, "field 'videoCategoryContainer'", RelativeLayout.class);
    viewCategoryContainer = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession and passes each
    // accepted clicked view on to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.videoCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.discover_video_detail_category_recycle_view, "field 'videoCategoryRecyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_discover, "field 'titleBar'", CustomTitleBar.class);
    target.titleBarContainer = Utils.findRequiredViewAsType(source, R.id.title_bar_container, "field 'titleBarContainer'", RelativeLayout.class);
    target.titleBarLeftIcon = Utils.findRequiredViewAsType(source, R.id.title_bar_left_icon, "field 'titleBarLeftIcon'", ImageView.class);
    target.titleBarDividingLive = Utils.findRequiredView(source, R.id.dividing_line, "field 'titleBarDividingLive'");
    target.statusBarCoverView = Utils.findRequiredView(source, R.id.status_bar_cover, "field 'statusBarCoverView'");
    target.fakeRecommendIndicator = Utils.findRequiredViewAsType(source, R.id.fake_guess_you_like_indicator, "field 'fakeRecommendIndicator'", MagicIndicator.class);
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    DiscoverVideoDetailActivity target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.detailTopView = null;
    target.guessYouLikeFrame = null;
    target.feedBackView = null;
    target.videoContent = null;
    target.videoCategoryContainer = null;
    target.videoCategoryRecyclerView = null;
    target.titleBar = null;
    target.titleBarContainer = null;
    target.titleBarLeftIcon = null;
    target.titleBarDividingLive = null;
    target.statusBarCoverView = null;
    target.fakeRecommendIndicator = null;
    target.scrollContent = null;

    // Detaches the listener so the container no longer holds a reference back to the activity.
    viewCategoryContainer.setOnClickListener(null);
    viewCategoryContainer = null;
  }
}
