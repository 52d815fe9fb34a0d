/*
 * Wires CourseDetailFragment to its layout. The constructor looks up each required view in source
 * by id, casts it and assigns it to the fragment's package-private field. It routes clicks on the
 * more button, the black mask and the course container to onViewClicked. It keeps those three
 * views so that unbind can detach their listeners after nulling every bound field. unbind may run
 * only once.
 */
package elearning.qsxt.discover.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.discover.view.ResourceAssistInfoView;
import elearning.qsxt.discover.view.ResourceTitleInfoView;
import elearning.qsxt.discover.view.ShareCollectFunctionView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CourseDetailFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind call is detected.
   */
  private CourseDetailFragment target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View buttonMoreView;

  private View courseContainerView;

  private View blackMaskView;

  @UiThread
  public CourseDetailFragment_ViewBinding(final CourseDetailFragment target, View source) {
    this.target = target;

    View view;
    target.courseContentFrame = Utils.findRequiredViewAsType(source, R.id.course_content_frame, "field 'courseContentFrame'", CoordinatorLayout.class);
    target.courseFrame = Utils.findRequiredViewAsType(source, R.id.course_frame, "field 'courseFrame'", RelativeLayout.class);
    target.courseCover = Utils.findRequiredViewAsType(source, R.id.course_cover, "field 'courseCover'", ImageView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.button_more, "field 'buttonMore' and method 'onViewClicked'");
    target.buttonMore = Utils.castView(view, R.id.button_more, "field 'buttonMore'", ImageView.class);
    buttonMoreView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.categoryContainer = Utils.findRequiredViewAsType(source, R.id.category_container, "field 'categoryContainer'", RelativeLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.categoryFrame = Utils.findRequiredViewAsType(source, R.id.category_frame, "field 'categoryFrame'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.black_mask, "field 'blackMask' and method 'onViewClicked'");
    target.blackMask = view;
    blackMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.resourceTitleInfoView = Utils.findRequiredViewAsType(source, R.id.resource_title_info, "field 'resourceTitleInfoView'", ResourceTitleInfoView.class);
    target.resourceAssistInfoView = Utils.findRequiredViewAsType(source, R.id.resource_assist_info, "field 'resourceAssistInfoView'", ResourceAssistInfoView.class);
    target.shareCollectFunctionView = Utils.findRequiredViewAsType(source, R.id.share_funtion_info, "field 'shareCollectFunctionView'", ShareCollectFunctionView.class);
    // course_container has no field in the fragment; only its click is wired, so only the local
    // view reference is kept.
    view = Utils.findRequiredView(source, R.id.course_container, "method 'onViewClicked'");
    courseContainerView = view;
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
    CourseDetailFragment target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseContentFrame = null;
    target.courseFrame = null;
    target.courseCover = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.buttonMore = null;
    target.categoryContainer = null;
    target.appBarLayout = null;
    target.categoryFrame = null;
    target.blackMask = null;
    target.resourceTitleInfoView = null;
    target.resourceAssistInfoView = null;
    target.shareCollectFunctionView = null;

    // Removing the listeners stops the views from holding on to the fragment through them after
    // unbind.
    buttonMoreView.setOnClickListener(null);
    buttonMoreView = null;
    blackMaskView.setOnClickListener(null);
    blackMaskView = null;
    courseContainerView.setOnClickListener(null);
    courseContainerView = null;
  }
}
