/*
 * Read-only card showing one school's enrollment details. The constructor inflates the layout,
 * binds views and calls fillViews, which copies values from UserSchool into the text views. For a
 * pre-student, the student-id row is hidden and the level and major labels are replaced with
 * string resources. Otherwise the level name and student number are shown under the layout's own
 * labels.
 */
package elearning.qsxt.mine.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.zalteno.qsxt.R;

import elearning.bean.response.GetUserInfoResponse;

/**
 * 个人信息学位学校卡片
 */
public class PerInfoDegreeSchoolCardView extends LinearLayout {
    @BindView(R.id.school_name)
    TextView mSchoolNameTv;
    @BindView(R.id.student_id)
    TextView mStudentIdTv;
    @BindView(R.id.center_name)
    TextView mCenterName;
    @BindView(R.id.study_level_item_name)
    TextView mStudyLevelItemName;
    @BindView(R.id.study_level)
    TextView mStudyLevelTv;
    @BindView(R.id.major_item_name)
    TextView mMajorItemName;
    @BindView(R.id.major)
    TextView mMajorTv;
    @BindView(R.id.apply_school_name)
    TextView mApplySchoolNameTv;
    @BindView(R.id.school_year)
    TextView mSchoolYearTv;
    @BindView(R.id.student_id_container)
    LinearLayout mStudentIdContainer;


    private GetUserInfoResponse.UserSchool schoolInfo;

    /**
     * schoolInfo is read during construction, so it must be non-null.
     */
    public PerInfoDegreeSchoolCardView(Activity activity, GetUserInfoResponse.UserSchool schoolInfo) {
        super(activity);
        this.schoolInfo = schoolInfo;
        View view = LayoutInflater.from(activity).inflate(R.layout.perinfo_degree_school_card_view, this);
        ButterKnife.bind(this, view);
        fillViews();
    }

    private void fillViews() {
        // The school name fills both the card title and the apply-school field.
        mSchoolNameTv.setText(schoolInfo.getName());
        mCenterName.setText(schoolInfo.getCenterName());
        mApplySchoolNameTv.setText(schoolInfo.getName());
        mSchoolYearTv.setText(schoolInfo.getSemesterName());
        mMajorTv.setText(schoolInfo.getMajorName());
        // Pre-students get fixed resource text in place of a level name, and no student number is
        // set because its row is hidden.
        if (schoolInfo.isPreStudent()){
            mStudentIdContainer.setVisibility(View.GONE);
            mStudyLevelItemName.setText(getResources().getString(R.string.study_status));
            mStudyLevelTv.setText(getResources().getString(R.string.pre_study_status));
            mMajorItemName.setText(getResources().getString(R.string.candidate_subject));
        }else {
            // In this branch the level and major labels keep the text given in the layout.
            mStudyLevelTv.setText(schoolInfo.getLevelName());
            mStudentIdTv.setText(schoolInfo.getStudentNumber());
        }
    }
}
