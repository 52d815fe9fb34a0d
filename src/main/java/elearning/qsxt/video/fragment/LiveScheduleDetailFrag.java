/*
 * Extends the schedule detail host for live lessons. Besides the schedule child it adds a course
 * introduction child, shows or hides the reservation bar based on the schedule detail, and listens
 * to LiveScheduleManager for fresh detail. The listener is added in onViewCreated, after the base
 * class has read the arguments, and removed in onDestroyView. A newly loaded detail updates only
 * the reservation bar; the children keep the detail they were built with.
 */
package elearning.qsxt.video.fragment;

import android.os.Bundle;
import android.view.View;

import elearning.bean.response.LiveScheduleDetailResponse;
import elearning.qsxt.discover.fragment.CourseIntroductionFrag;
import elearning.qsxt.discover.fragment.CourseScheduleFrag;
import elearning.qsxt.interaction.LiveScheduleManager;

public class LiveScheduleDetailFrag extends BaseScheduleDetailFrag
        implements LiveScheduleManager.LiveScheduleListener {
    private CourseIntroductionFrag introductionFrag;

    /**
     * Uses the same argument keys as the base factory, because the inherited loadArguments reads
     * them.
     */
    public static LiveScheduleDetailFrag createInstance(LiveScheduleDetailResponse detailResponse, int schoolId, String lessonId, int onlingType) {
        LiveScheduleDetailFrag frag = new LiveScheduleDetailFrag();
        Bundle args = new Bundle();
        args.putSerializable("lessonDetailData", detailResponse);
        args.putInt("schoolId", schoolId);
        args.putString("lessonId", lessonId);
        args.putInt("lessonType", onlingType);

        frag.setArguments(args);

        return frag;
    }

    private void showReservationInfo() {
        // With no detail, the bar keeps whatever visibility it had before.
        if (scheduleDetail != null) {
            if (scheduleDetail.needShowReservation()) {
                reservationInfoView.setVisibility(View.VISIBLE);
                reservationInfoView.setData(scheduleDetail, getActivity());
            } else {
                reservationInfoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        LiveScheduleManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showReservationInfo();
        // Registered on every view creation, a restored one too, as onDestroyView removes it.
        LiveScheduleManager.getInstance().addListener(this);
    }

    @Override
    protected void showScheduleFragment() {
        if (scheduleDetail != null) {
            // Unlike the base version, this does not set onlyShowScheduleList on the child.
            scheduleFrag = CourseScheduleFrag.newInstance(scheduleDetail, schoolId, lessonId, lessonType);
            if (listener != null)
                scheduleFrag.setLessonView(listener);

            introductionFrag = CourseIntroductionFrag.newInstance(scheduleDetail);

            // Both children go into the same slot, the schedule child first.
            replaceFragment(scheduleFrag);
            replaceFragment(introductionFrag);

        }
    }

    @Override
    public void onLoaded(LiveScheduleDetailResponse data) {
        // Ignores updates that arrive after the view is gone.
        if (isViewDestroyed) return;
        scheduleDetail = data;
        showReservationInfo();
    }

    @Override
    public void onFailed(boolean isNetWorkError, String errorMsg) {
    }


}
