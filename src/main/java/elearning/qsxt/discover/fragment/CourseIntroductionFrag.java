/*
 * Shows a course's teacher and description from a LiveScheduleDetailResponse passed in as a
 * serializable argument. newInstance stores the response; onViewCreated reads it back and fills
 * IntroductionDetailContentView, and nothing is filled when the argument is missing.
 */
package elearning.qsxt.discover.fragment;

import android.os.Bundle;
import android.view.View;

import elearning.bean.response.LiveScheduleDetailResponse;
import elearning.disposable.R;
import elearning.qsxt.callback.ItemViewProvider;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.discover.view.IntroductionDetailContentView;

/**
 * 课程介绍界面
 */

public class CourseIntroductionFrag extends TrackedFragment implements ItemViewProvider {

    /**
     * Assigned from the layout by CourseIntroductionFrag_ViewBinding.
     */
    IntroductionDetailContentView introductionDetailContentView;

    private LiveScheduleDetailResponse lessonDetail;

    /** 实例化附带参数的对象 */
    public static CourseIntroductionFrag newInstance(LiveScheduleDetailResponse lessonDetail) {
        CourseIntroductionFrag introductionFrag = new CourseIntroductionFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("lessonDetailData", lessonDetail);
        introductionFrag.setArguments(bundle);
        return introductionFrag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_introduction_fragment;
    }

    // Position of this fragment, set via selectPosition
    private int position;

    private void populateViews() {
        // Fills the teacher's name, introduction and photo, then the course text and image. The
        // description is set before checkDescriptionOverflow so the check measures the new text.
        introductionDetailContentView
                .setTeacher(lessonDetail.getTeacherName(), lessonDetail.getTeacherIntro(), lessonDetail.getTeacherPhotoImgUrl());
        introductionDetailContentView
                .setCourseDescription(lessonDetail.getCourseIntro()).checkDescriptionOverflow()
                .setIntroductionImage(lessonDetail.getCourseDetailImgUrl());
        introductionDetailContentView.setIntroductionTitleVisible(false);
    }

    private void loadDetail() {
        // Null when the fragment was created without this argument; the content view then keeps
        // its default contents.
        lessonDetail = (LiveScheduleDetailResponse) getArguments().getSerializable("lessonDetailData");
        if (lessonDetail == null) {
            return;
        }
        populateViews();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public View getItemView() {
        // Returns the title view inside the content view rather than a field of this fragment.
        return introductionDetailContentView.getIntroductionTitle();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadDetail();
    }

    @Override
    public void selectPosition(int position) {
        this.position = position;
    }
}
