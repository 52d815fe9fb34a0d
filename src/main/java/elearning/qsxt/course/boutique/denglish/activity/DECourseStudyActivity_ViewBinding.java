/*
 * Connects DECourseStudyActivity to its layout through ButterKnife. The constructor assigns the
 * text, layout and image fields from source and attaches debounced click listeners. The back
 * button and the records, whole-course and material entries all call clickView, which tells them
 * apart by view id. unbind clears every field and listener and throws if called twice.
 */
package elearning.qsxt.course.boutique.denglish.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class DECourseStudyActivity_ViewBinding implements Unbinder {
  private DECourseStudyActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener.
   */
  private View backView;

  private View studyRecordsView;

  private View studyWholeCourseView;

  private View studyMaterialView;

  public DECourseStudyActivity_ViewBinding(final DECourseStudyActivity target, View source) {
    this.target = target;

    View view;
    target.curWeek = Utils.findRequiredViewAsType(source, R.id.cur_week, "field 'curWeek'", TextView.class);
    target.totalWeek = Utils.findRequiredViewAsType(source, R.id.total_week, "field 'totalWeek'", TextView.class);
    target.studyNumber = Utils.findRequiredViewAsType(source, R.id.study_number, "field 'studyNumber'", TextView.class);
    target.daysFromExam = Utils.findRequiredViewAsType(source, R.id.days_from_exam, "field 'daysFromExam'", TextView.class);
    target.lessonHeaderView = Utils.findRequiredViewAsType(source, R.id.lesson_header_view, "field 'lessonHeaderView'", RelativeLayout.class);
    target.lessonContainer = Utils.findRequiredViewAsType(source, R.id.lesson_container, "field 'lessonContainer'", LinearLayout.class);
    target.studyPlanBanner = Utils.findRequiredViewAsType(source, R.id.study_plan_banner, "field 'studyPlanBanner'", ImageView.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.contentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    // back is both a field and a click target; castView checks that it really is an ImageView.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'clickView'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    // The entry views have no field on the activity; they are only click sources for clickView.
    view = Utils.findRequiredView(source, R.id.study_records, "method 'clickView'");
    studyRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.study_whole_course, "method 'clickView'");
    studyWholeCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.study_material, "method 'clickView'");
    studyMaterialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    DECourseStudyActivity target = this.target;
    // Guards against a second unbind, after which target would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.curWeek = null;
    target.totalWeek = null;
    target.studyNumber = null;
    target.daysFromExam = null;
    target.lessonHeaderView = null;
    target.lessonContainer = null;
    target.studyPlanBanner = null;
    target.container = null;
    target.contentContainer = null;
    target.back = null;

    // Detaching each listener stops the views from keeping the activity reachable after unbind.
    backView.setOnClickListener(null);
    backView = null;
    studyRecordsView.setOnClickListener(null);
    studyRecordsView = null;
    studyWholeCourseView.setOnClickListener(null);
    studyWholeCourseView = null;
    studyMaterialView.setOnClickListener(null);
    studyMaterialView = null;
  }
}
