/*
 * Connects NetCourseLearnActivity's view fields to the views of a layout and routes clicks on the
 * continue-study button to its onclick. The constructor looks up each id in source and casts it to
 * the field's type, keeping the button so that unbind can detach its listener. unbind clears every
 * field and may be called only once.
 */
package elearning.qsxt.course.boutique.netcourse.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import elearning.disposable.R;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.discover.view.NetCourseFeedBackView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NetCourseLearnActivity_ViewBinding implements Unbinder {
  private NetCourseLearnActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View continueStudyView;

  public NetCourseLearnActivity_ViewBinding(final NetCourseLearnActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent or of another type; the quoted text names the
    // field in that error.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
    target.courseNameView = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'courseNameView'", TextView.class);
    target.courseDuringView = Utils.findRequiredViewAsType(source, R.id.course_during, "field 'courseDuringView'", TextView.class);
    target.courseRootView = Utils.findRequiredViewAsType(source, R.id.course_root_layout, "field 'courseRootView'", RelativeLayout.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator_container, "field 'mMagicIndicator'", MagicIndicator.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.last_study_root_layout, "field 'cardView'", RelativeLayout.class);
    target.lastVideoStudy = Utils.findRequiredViewAsType(source, R.id.last_study_video, "field 'lastVideoStudy'", TextView.class);
    target.lastStudyTime = Utils.findRequiredViewAsType(source, R.id.last_study_time, "field 'lastStudyTime'", TextView.class);
    target.tabNameView = Utils.findRequiredViewAsType(source, R.id.tab_name, "field 'tabNameView'", TextView.class);
    target.nonCardDivideLine = Utils.findRequiredView(source, R.id.non_last_study_divider_line, "field 'nonCardDivideLine'");
    target.indicatorDivideLine = Utils.findRequiredView(source, R.id.tab_indicator_divider_line, "field 'indicatorDivideLine'");
    target.mNetCourseFeedBackView = Utils.findRequiredViewAsType(source, R.id.feed_back, "field 'mNetCourseFeedBackView'", NetCourseFeedBackView.class);
    // One lookup serves both the field and the click handler, so its error text names both.
    view = Utils.findRequiredView(source, R.id.continue_study, "field 'continueStudyBtn' and method 'onclick'");
    target.continueStudyBtn = Utils.castView(view, R.id.continue_study, "field 'continueStudyBtn'", TextView.class);
    continueStudyView = view;
    // The debouncing listener drops clicks that follow another too closely, so rapid taps reach
    // onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NetCourseLearnActivity target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.toolbar = null;
    target.viewPager = null;
    target.courseNameView = null;
    target.courseDuringView = null;
    target.courseRootView = null;
    target.mMagicIndicator = null;
    target.cardView = null;
    target.lastVideoStudy = null;
    target.lastStudyTime = null;
    target.tabNameView = null;
    target.nonCardDivideLine = null;
    target.indicatorDivideLine = null;
    target.mNetCourseFeedBackView = null;
    target.continueStudyBtn = null;

    // Removing the listener stops the button from keeping a reference to the activity through it.
    continueStudyView.setOnClickListener(null);
    continueStudyView = null;
  }
}
