/*
 * ButterKnife view binding for ZKCourseMainActivity. The constructor looks up each required view
 * by ID and stores it in the activity's package-private fields. For four views it also attaches a
 * click listener that calls the activity's onClick. unbind clears those fields and detaches the
 * listeners, and works only once.
 */
package elearning.qsxt.course.boutique.zk.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.disposable.R;
import elearning.qsxt.discover.view.TagView;

public class ZKCourseMainActivity_ViewBinding implements Unbinder {
  private ZKCourseMainActivity target;

  private View backArrowView;

  private View studyCalendarView;

  private View zkBuyNowView;

  private View helpFeedbackView;

  /**
   * source is the root view that holds every ID. Utils.findRequiredView and findRequiredViewAsType
   * throw if an ID is missing or has the wrong type, so a layout change that drops one of these
   * views fails here.
   */
  public ZKCourseMainActivity_ViewBinding(final ZKCourseMainActivity target, View source) {
    this.target = target;

    View view;
    target.componentContainer = Utils.findRequiredViewAsType(source, R.id.component_container, "field 'componentContainer'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'backArrow' and method 'onClick'");
    target.backArrow = Utils.castView(view, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    backArrowView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a double
    // tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.study_calendar, "field 'studyCalendar' and method 'onClick'");
    target.studyCalendar = Utils.castView(view, R.id.study_calendar, "field 'studyCalendar'", ImageView.class);
    studyCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.planNotAccomplished = Utils.findRequiredViewAsType(source, R.id.plan_not_accomplished, "field 'planNotAccomplished'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", RelativeLayout.class);
    target.zkTrailBottomView = Utils.findRequiredViewAsType(source, R.id.zk_trail_bottom_view, "field 'zkTrailBottomView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.zk_buy_now, "field 'zkBuyNow' and method 'onClick'");
    target.zkBuyNow = Utils.castView(view, R.id.zk_buy_now, "field 'zkBuyNow'", TagView.class);
    zkBuyNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // help_feedback gets only a click listener and no field; the view is kept just so unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.help_feedback, "method 'onClick'");
    helpFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls every bound field and removes the four click listeners, so the activity no longer
   * references the views.
   */
  @Override
  public void unbind() {
    ZKCourseMainActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.componentContainer = null;
    target.scrollView = null;
    target.refreshLayout = null;
    target.titleBar = null;
    target.backArrow = null;
    target.studyCalendar = null;
    target.planNotAccomplished = null;
    target.titleText = null;
    target.emptyContainer = null;
    target.zkTrailBottomView = null;
    target.zkBuyNow = null;

    backArrowView.setOnClickListener(null);
    backArrowView = null;
    studyCalendarView.setOnClickListener(null);
    studyCalendarView = null;
    zkBuyNowView.setOnClickListener(null);
    zkBuyNowView = null;
    helpFeedbackView.setOnClickListener(null);
    helpFeedbackView = null;
  }
}
