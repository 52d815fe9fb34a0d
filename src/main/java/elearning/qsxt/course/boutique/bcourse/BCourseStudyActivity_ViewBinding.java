/*
 * Finds each required view of the study activity in the given root and assigns it to the matching
 * field. It also wires the continue-study button to the activity's onclick through a debouncing
 * listener. unbind nulls every field, removes that listener and nulls the target, so a second call
 * throws.
 */
package elearning.qsxt.course.boutique.bcourse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import elearning.qsxt.common.customtitlebar.CustomTitleBar;

public class BCourseStudyActivity_ViewBinding implements Unbinder {
  private BCourseStudyActivity target;

  /**
   * Kept apart from the target's field so unbind can still reach the button after the field has
   * been cleared.
   */
  private View continueStudyView;

  public BCourseStudyActivity_ViewBinding(final BCourseStudyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type. The
    // description string names the field in that message.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.courseRootView = Utils.findRequiredViewAsType(source, R.id.course_root_view, "field 'courseRootView'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.statusBarCoverView = Utils.findRequiredView(source, R.id.status_bar_cover, "field 'statusBarCoverView'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", CustomTitleBar.class);
    target.bCourseTreeHead = Utils.findRequiredViewAsType(source, R.id.b_course_tree_head, "field 'bCourseTreeHead'", LinearLayout.class);
    target.courseLength = Utils.findRequiredViewAsType(source, R.id.course_length, "field 'courseLength'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.course_continue_study_card, "field 'cardView'", RelativeLayout.class);
    target.nonCardDivideLine = Utils.findRequiredView(source, R.id.non_card_layout_divide, "field 'nonCardDivideLine'");
    target.lastVideoStudy = Utils.findRequiredViewAsType(source, R.id.last_video_study, "field 'lastVideoStudy'", TextView.class);
    target.lastStudyTime = Utils.findRequiredViewAsType(source, R.id.last_study_time, "field 'lastStudyTime'", TextView.class);
    target.courseNameView = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'courseNameView'", TextView.class);
    // One lookup serves both the field assignment and the click wiring.
    view = Utils.findRequiredView(source, R.id.btn_continue_study, "field 'continueStudyBtn' and method 'onclick'");
    target.continueStudyBtn = Utils.castView(view, R.id.btn_continue_study, "field 'continueStudyBtn'", TextView.class);
    continueStudyView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a fast double tap doesn't run onclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BCourseStudyActivity target = this.target;
    // target is nulled right after this check, which is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.courseRootView = null;
    target.toolbar = null;
    target.statusBarCoverView = null;
    target.titleBar = null;
    target.bCourseTreeHead = null;
    target.courseLength = null;
    target.cardView = null;
    target.nonCardDivideLine = null;
    target.lastVideoStudy = null;
    target.lastStudyTime = null;
    target.courseNameView = null;
    target.continueStudyBtn = null;

    // Uses the kept view because target.continueStudyBtn was nulled just above.
    continueStudyView.setOnClickListener(null);
    continueStudyView = null;
  }
}
