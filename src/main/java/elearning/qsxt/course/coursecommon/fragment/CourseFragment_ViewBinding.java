/*
 * Binds CourseFragment's view fields to the views in the inflated layout, looking each one up by
 * id and casting it to the field's type. A missing view fails with the quoted field description.
 * The study-report image also gets a click listener that calls turnToStudyReport. unbind may run
 * only once: it nulls every bound field and the stored click view, and a second call throws
 * IllegalStateException.
 */
package elearning.qsxt.course.coursecommon.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.qsxt.common.titlebar.TitleBar;

public class CourseFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks that the bindings were cleared.
   */
  private CourseFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View studyMissionEntranceView;

  public CourseFragment_ViewBinding(final CourseFragment target, View source) {
    this.target = target;

    View view;
    target.courseFrame = Utils.findRequiredViewAsType(source, R.id.course_frame, "field 'courseFrame'", RelativeLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.firstCatalog = Utils.findRequiredViewAsType(source, R.id.firstCatalog, "field 'firstCatalog'", TextView.class);
    target.secondCatalog = Utils.findRequiredViewAsType(source, R.id.secondCatalog, "field 'secondCatalog'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.iconContainer = Utils.findRequiredViewAsType(source, R.id.iconContainer, "field 'iconContainer'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.courseList = Utils.findRequiredViewAsType(source, R.id.courseCatalog, "field 'courseList'", RecyclerView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_class_catalog, "field 'relativeLayout'", RelativeLayout.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.container_empty, "field 'emptyContainer'", RelativeLayout.class);
    target.mDegreeTermTimeContainer = Utils.findRequiredViewAsType(source, R.id.ll_degree_term_time_container, "field 'mDegreeTermTimeContainer'", LinearLayout.class);
    target.mDegreeTermTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_degree_term_time, "field 'mDegreeTermTimeTv'", TextView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", RelativeLayout.class);
    // Fetched untyped first because the same view is both a field and a click source; castView
    // then gives the typed field.
    view = Utils.findRequiredView(source, R.id.img_study_mission_report, "field 'studyMissionEntranceImgView' and method 'turnToStudyReport'");
    target.studyMissionEntranceImgView = Utils.castView(view, R.id.img_study_mission_report, "field 'studyMissionEntranceImgView'", ImageView.class);
    studyMissionEntranceView = view;
    // DebouncingOnClickListener filters rapid taps before turnToStudyReport applies its own
    // ClickThrottle check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToStudyReport(v);
      }
    });
  }

  @Override
  public void unbind() {
    CourseFragment target = this.target;
    // Fails on a second call instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseFrame = null;
    target.titleBar = null;
    target.firstCatalog = null;
    target.secondCatalog = null;
    target.icon = null;
    target.iconContainer = null;
    target.refreshLayout = null;
    target.courseList = null;
    target.relativeLayout = null;
    target.emptyContainer = null;
    target.mDegreeTermTimeContainer = null;
    target.mDegreeTermTimeTv = null;
    target.adContainer = null;
    target.studyMissionEntranceImgView = null;

    // Removing the listener stops the view from calling the fragment after unbind.
    studyMissionEntranceView.setOnClickListener(null);
    studyMissionEntranceView = null;
  }
}
