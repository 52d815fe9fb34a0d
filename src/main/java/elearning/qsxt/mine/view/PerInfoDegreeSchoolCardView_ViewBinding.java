/*
 * Binds the ten fields of PerInfoDegreeSchoolCardView to views in the inflated layout by id. Every
 * lookup is optional and no listeners are set. unbind clears the fields, and a second call throws.
 */
package elearning.qsxt.mine.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class PerInfoDegreeSchoolCardView_ViewBinding implements Unbinder {
    private PerInfoDegreeSchoolCardView target;

    @UiThread
    public PerInfoDegreeSchoolCardView_ViewBinding(PerInfoDegreeSchoolCardView target, View source) {
        this.target = target;

        // With the optional lookups used here, a missing id leaves the field null rather than
        // failing at bind time.
        target.mSchoolNameTv = Utils.findOptionalViewAsType(source, R.id.school_name, "field 'mSchoolNameTv'", TextView.class);
        target.mStudentIdTv = Utils.findOptionalViewAsType(source, R.id.student_id, "field 'mStudentIdTv'", TextView.class);
        target.mCenterName = Utils.findOptionalViewAsType(source, R.id.center_name, "field 'mCenterName'", TextView.class);
        target.mStudyLevelItemName = Utils.findOptionalViewAsType(source, R.id.study_level_item_name, "field 'mStudyLevelItemName'", TextView.class);
        target.mStudyLevelTv = Utils.findOptionalViewAsType(source, R.id.study_level, "field 'mStudyLevelTv'", TextView.class);
        target.mMajorItemName = Utils.findOptionalViewAsType(source, R.id.major_item_name, "field 'mMajorItemName'", TextView.class);
        target.mMajorTv = Utils.findOptionalViewAsType(source, R.id.major, "field 'mMajorTv'", TextView.class);
        target.mApplySchoolNameTv = Utils.findOptionalViewAsType(source, R.id.apply_school_name, "field 'mApplySchoolNameTv'", TextView.class);
        target.mSchoolYearTv = Utils.findOptionalViewAsType(source, R.id.school_year, "field 'mSchoolYearTv'", TextView.class);
        // The container is typed as a LinearLayout, so the view with this id must be one.
        target.mStudentIdContainer = Utils.findOptionalViewAsType(source, R.id.student_id_container, "field 'mStudentIdContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PerInfoDegreeSchoolCardView target = this.target;
        // This guard makes unbind single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is cleared first, so any repeat call fails the guard above.
        this.target = null;

        // Clearing each field drops the card's references to the layout's views.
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
    }
}
