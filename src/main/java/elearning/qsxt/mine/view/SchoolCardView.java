/*
 * Renders one of the user's school enrolments as a card of labelled fields. The constructor
 * inflates the layout, binds the views, fills in the values and then sets content descriptions.
 * bindSchoolInfo writes the standard labels and values first, then overrides them for
 * pre-registered students or, failing that, for vocational-college students. Because the
 * pre-registered check comes first, a student who is both gets the pre-registered layout, yet the
 * content descriptions still use the vocational swap. The position suffix in each description
 * keeps the fields of different cards apart.
 */
package elearning.qsxt.mine.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import elearning.disposable.R;
import elearning.bean.response.GetUserInfoResponse;

public class SchoolCardView extends LinearLayout {

    TextView mSchoolNameTv;
    TextView mStudentIdTv;
    TextView mCenterName;
    TextView mStudyLevelItemName;
    TextView mStudyLevelTv;
    TextView mMajorItemName;
    TextView mMajorTv;
    TextView mApplySchoolNameTv;
    TextView mSchoolYearTv;
    LinearLayout mStudentIdContainer;
    TextView centerItemView;

    LinearLayout applySchoolModule;

    private final GetUserInfoResponse.UserSchool userSchool;
    /**
     * Index of this card among the cards shown, used only as the description suffix, for example
     * "school_name_2".
     */
    private      int                             position;

    public SchoolCardView(Activity activity, GetUserInfoResponse.UserSchool userSchool, int position) {
        super(activity);
        this.userSchool = userSchool;
        this.position = position;
        View view = LayoutInflater.from(activity).inflate(R.layout.view_school_info, this);
        ButterKnife.bind(this, view);
        bindSchoolInfo();
        setAccessibilityDescriptions();
    }

    private void setAccessibilityDescriptions() {
        mSchoolYearTv.setContentDescription("school_year_" + this.position);
        mApplySchoolNameTv.setContentDescription("apply_school_name_" + this.position);
        mCenterName.setContentDescription("center_name_" + this.position);
        mSchoolNameTv.setContentDescription("school_name_" + this.position);
        // For vocational students who are not pre-registered, the study-level field shows the major and the major field shows
        // the class name. The descriptions are swapped so they match what is shown.
        mStudyLevelTv.setContentDescription((this.userSchool.isVocationalCollege() && !this.userSchool.isPreStudent() ? "major_" : "study_level_") + this.position);
        mStudentIdTv.setContentDescription("student_id_" + this.position);
        mMajorTv.setContentDescription((this.userSchool.isVocationalCollege() && !this.userSchool.isPreStudent() ? "study_level_" : "major_") + this.position);
    }

    /**
     * The student-id row is hidden, and the level row shows fixed resource text instead of the
     * student's level.
     */
    private void showPreStudentLabels() {
        mStudentIdContainer.setVisibility(View.GONE);
        mStudyLevelItemName.setText(getResources().getString(R.string.prestudent_center));
        mStudyLevelTv.setText(getResources().getString(R.string.prestudent_centername));
        mMajorItemName.setText(getResources().getString(R.string.text_major));// 专业
    }

    private void bindSchoolInfo() {
        // Default values for every row; the two branches below only relabel or overwrite some of
        // them.
        mSchoolNameTv.setText(userSchool.getName());//学校名称
        mCenterName.setText(userSchool.getCenterName());// 中心名
        mApplySchoolNameTv.setText(userSchool.getName());//报考学校名称
        mSchoolYearTv.setText(userSchool.getSemesterName());//学年
        mMajorTv.setText(userSchool.getMajorName());//专业
        mStudyLevelTv.setText(userSchool.getLevelName());//层次
        mStudentIdTv.setText(userSchool.getStudentNumber());//学号

        //预报名学员
        if (userSchool.isPreStudent()) {
            // Checked before the vocational case, so pre-registered status wins when both flags
            // are set.
            showPreStudentLabels();
        } else if (userSchool.isVocationalCollege()) {// 高职学员
            showVocationalLabels();
        }
    }

    private void showVocationalLabels() {
        // The centre row is reused to show the college name under a school label, and the level
        // and major rows are shifted to show the major and the class name.
        centerItemView.setText(getResources().getString(R.string.text_voccollege_school));// 高校
        mCenterName.setText(userSchool.getName());// 高职学校
        mStudyLevelItemName.setText(getResources().getString(R.string.text_voccollege_major));// 专业
        mStudyLevelTv.setText(userSchool.getMajorName());// 专业
        mMajorItemName.setText(getResources().getString(R.string.text_voccollege_classname));// 班级
        mMajorTv.setText(userSchool.getClassName());// 班级名称
        applySchoolModule.setVisibility(View.GONE); // 高职学员不显示【报考学校】
    }
}
