/*
 * Shows a live lesson's schedule and introduction as child fragments and shows or hides a
 * reservation panel from the same detail object. The detail can come in late through
 * setScheduleDetail, which refreshes the panel again.
 */
package elearning.qsxt.video.fragment;

import android.os.Bundle;
import android.view.View;

import elearning.bean.response.LiveScheduleDetailResponse;
import elearning.qsxt.discover.fragment.CourseIntroductionFrag;
import elearning.qsxt.discover.fragment.CourseScheduleFrag;

public class ScheduleIntroFrag extends BaseScheduleDetailFrag {
    private CourseIntroductionFrag introductionFrag;

    /**
     * Packs the detail, school id and lesson id into the arguments under the keys
     * "lessonDetailData", "schoolId" and "lessonId".
     */
    public static ScheduleIntroFrag newInstance(LiveScheduleDetailResponse lessonDetailData, int schoolId, String lessonId) {
        ScheduleIntroFrag fragment = new ScheduleIntroFrag();
        Bundle args = new Bundle();
        args.putSerializable("lessonDetailData", lessonDetailData);
        args.putInt("schoolId", schoolId);
        args.putString("lessonId", lessonId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the base setup so the panel matches any detail already held.
        updateReservationView();
    }

    @Override
    protected void showScheduleFragment() {
        // Does nothing until a detail is held, and the listener is passed on only when one is set.
        if (scheduleDetail != null) {
            scheduleFrag = CourseScheduleFrag.newInstance(scheduleDetail, schoolId, lessonId, lessonType);
            if (listener != null) {
                scheduleFrag.setLessonView(listener);
            }

            introductionFrag = CourseIntroductionFrag.newInstance(scheduleDetail);

            // The schedule fragment is replaced in first, then the introduction fragment.
            replaceFragment(scheduleFrag);
            replaceFragment(introductionFrag);
        }
    }

    protected void updateReservationView() {
        // A null detail leaves the panel's visibility unchanged.
        if (scheduleDetail != null) {
            if (scheduleDetail.needShowReservation()) {
                reservationInfoView.setVisibility(View.VISIBLE);
                reservationInfoView.setData(scheduleDetail, getActivity());
            } else {
                reservationInfoView.setVisibility(View.GONE);
            }
        }
    }

    public void setScheduleDetail(LiveScheduleDetailResponse scheduleDetail) {
        this.scheduleDetail = scheduleDetail;

        // Stores the detail first so the panel refresh reads the new value.
        updateReservationView();
    }
}
