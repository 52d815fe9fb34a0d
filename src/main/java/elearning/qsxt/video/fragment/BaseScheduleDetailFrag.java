/*
 * Hosts a course schedule list for one lesson. The factory packs the schedule detail, school id,
 * lesson id and lesson type into the fragment arguments, and onViewCreated reads them back before
 * adding a CourseScheduleFrag as a child. The child is added only when the child fragment manager
 * has nothing in that slot, so a restored view keeps its existing child instead of stacking a
 * second one. Subclasses can override showScheduleFragment to add other children, and showError
 * swaps the reservation bar for an error message.
 */
package elearning.qsxt.video.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.obrario.libcommon.fragments.BaseFragment;

import elearning.bean.response.LiveScheduleDetailResponse;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.discover.fragment.CourseScheduleFrag;
import elearning.qsxt.discover.view.ReservationInfoBottomView;
import elearning.qsxt.contract2.LessonView;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

public class BaseScheduleDetailFrag extends TrackedFragment {

    /**
     * Set from the inflated layout by BaseScheduleDetailFrag_ViewBinding and nulled again on
     * unbind.
     */
    ReservationInfoBottomView reservationInfoView;
    RelativeLayout mContainer;

    protected LiveScheduleDetailResponse scheduleDetail;
    protected String lessonId;
    protected int schoolId;
    protected int lessonType;

    protected CourseScheduleFrag scheduleFrag;
    /**
     * Optional. It reaches the schedule child only if it is set before showScheduleFragment runs,
     * so a later setListener call does not update an existing child.
     */
    protected LessonView listener;

    protected ErrorMsgComponent errorMsgComponent;

    /**
     * These argument keys must match the ones read in loadArguments; the subclass factory repeats
     * them.
     */
    public static BaseScheduleDetailFrag createInstance(LiveScheduleDetailResponse detailResponse, int schoolId, String lessonId, int lessonType) {
        BaseScheduleDetailFrag frag = new BaseScheduleDetailFrag();
        Bundle args = new Bundle();
        args.putSerializable("lessonDetailData", detailResponse);
        args.putInt("schoolId", schoolId);
        args.putString("lessonId", lessonId);
        args.putInt("lessonType", lessonType);

        frag.setArguments(args);

        return frag;
    }

    /**
     * Needs the arguments bundle set by a factory, since getArguments() returns null for an
     * instance built any other way.
     */
    private void loadArguments() {
        scheduleDetail = (LiveScheduleDetailResponse) getArguments().getSerializable("lessonDetailData");
        lessonId = getArguments().getString("lessonId");
        schoolId = getArguments().getInt("schoolId");
        lessonType = getArguments().getInt("lessonType");
    }

    /**
     * Depends on onViewCreated having run, because that is where errorMsgComponent is created.
     */
    public void showError(String msg) {
        reservationInfoView.setVisibility(View.GONE);
        errorMsgComponent.onNoData(msg);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The error component is built on the bound mContainer, so it must exist before showError
        // can be called.
        errorMsgComponent = new ErrorMsgComponent(getContext(), mContainer);
        loadArguments();
        // Skips adding a child when the slot already holds one, as after a configuration change.
        if (getChildFragmentManager().findFragmentById(2131297091) == null)
            showScheduleFragment();
    }

    protected void showScheduleFragment() {
        if (scheduleDetail != null) {
            scheduleFrag = CourseScheduleFrag.newInstance(scheduleDetail, schoolId, lessonId, lessonType);
            // Sets the flag on the child's own arguments after newInstance has built them; the
            // subclass version leaves it unset.
            scheduleFrag.getArguments().putBoolean("onlyShowScheduleList", true);
            if (listener != null)
                scheduleFrag.setLessonView(listener);
            replaceFragment(scheduleFrag);
        }
    }

    /**
     * Adds to the slot rather than replacing what is there, and commit only schedules the
     * transaction.
     */
    protected void replaceFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(2131297091, fragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return 2131493492;
    }

    public void setListener(LessonView listener) {
        this.listener = listener;
    }
}
