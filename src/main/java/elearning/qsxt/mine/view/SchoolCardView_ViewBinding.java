/*
 * Connects SchoolCardView to its inflated layout by filling its twelve view fields through
 * required lookups, so a layout that lacks any id fails as soon as a card is built. unbind nulls
 * the same fields once, and a second call throws because target is already cleared.
 */
package elearning.qsxt.mine.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class SchoolCardView_ViewBinding implements Unbinder {
  private SchoolCardView target;

  public SchoolCardView_ViewBinding(SchoolCardView target, View source) {
    this.target = target;

    target.mSchoolNameTv = Utils.findRequiredViewAsType(source, R.id.schoolNameTv, "field 'mSchoolNameTv'", TextView.class);
    target.mStudentIdTv = Utils.findRequiredViewAsType(source, R.id.studentIdTv, "field 'mStudentIdTv'", TextView.class);
    target.mCenterName = Utils.findRequiredViewAsType(source, R.id.centerName, "field 'mCenterName'", TextView.class);
    target.mStudyLevelItemName = Utils.findRequiredViewAsType(source, R.id.studylevelTvItem, "field 'mStudyLevelItemName'", TextView.class);
    target.mStudyLevelTv = Utils.findRequiredViewAsType(source, R.id.studylevelTv, "field 'mStudyLevelTv'", TextView.class);
    target.mMajorItemName = Utils.findRequiredViewAsType(source, R.id.majorTvItem, "field 'mMajorItemName'", TextView.class);
    target.mMajorTv = Utils.findRequiredViewAsType(source, R.id.majorTv, "field 'mMajorTv'", TextView.class);
    target.mApplySchoolNameTv = Utils.findRequiredViewAsType(source, R.id.applyschoolNameTv, "field 'mApplySchoolNameTv'", TextView.class);
    target.mSchoolYearTv = Utils.findRequiredViewAsType(source, R.id.schoolYearTv, "field 'mSchoolYearTv'", TextView.class);
    // The student-id row is found under the phoneContainer id, so that is the id the layout must
    // give the row that pre-registered cards hide.
    target.mStudentIdContainer = Utils.findRequiredViewAsType(source, R.id.phoneContainer, "field 'mStudentIdContainer'", LinearLayout.class);
    target.centerItemView = Utils.findRequiredViewAsType(source, R.id.centerItemView, "field 'centerItemView'", TextView.class);
    // This container must wrap the apply-school row, because vocational cards hide the whole
    // module.
    target.applySchoolModule = Utils.findRequiredViewAsType(source, R.id.applyschoolModule, "field 'applySchoolModule'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SchoolCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above instead of
    // writing to a card that has already been released.
    this.target = null;

    // The card's field setters run only during construction, so after these assignments the card
    // is not filled again.
    target.mSchoolNameTv = null;
    target.mStudentIdTv = null;
    target.mCenterName = null;
    target.mStudyLevelItemName = null;
    target.mStudyLevelTv = null;
    target.mMajorItemName = null;
    target.mMajorTv = null;
    target.mApplySchoolNameTv = null;
    target.mSchoolYearTv = null;
    target.mStudentIdContainer = null;
    target.centerItemView = null;
    target.applySchoolModule = null;
  }
}
