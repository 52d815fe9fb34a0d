/*
 * Bottom bar for a live schedule: it shows how many people have reserved it and has a button that
 * reserves or cancels. setData must run first; it stores the schedule and the host activity, seeds
 * the count from the schedule's popularity and paints both labels. A click, wired through the
 * binding class, sends one feedback request on an io scheduler. When that request succeeds, the
 * main thread flips the reserved flag, moves the local count by one, shows a toast, logs analytics
 * and redraws the labels. Anonymous users are sent to the login screen instead.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libbase.bll.ServiceManager;

import butterknife.ButterKnife;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.FeedbackRequest;
import elearning.bean.response.LiveScheduleDetailResponse;
import com.obrario.libcommon.R;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.discover.activity.OpenCourseDetailActivity;
import elearning.qsxt.utils.ReservationHelper;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ReservationInfoBottomView extends LinearLayout {

    TextView reservationNumberView;

    TextView reservationBtn;

    private LiveScheduleDetailResponse liveSchedule;

    private FragmentActivity activity;

    /**
     * Local copy of the count. It changes by one on each successful toggle and is not fetched
     * again.
     */
    private int reservationCount;

    /**
     * Cleared in both the success and the error callback. While it is set, further clicks return
     * at once, so at most one request is in flight.
     */
    private boolean requesting; // 预约请求中

    public ReservationInfoBottomView(Context context) {
        this(context, null);
    }

    public ReservationInfoBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_reservation_info_bottom, this);
        // Binds the two TextViews and the click handler through
        // ReservationInfoBottomView_ViewBinding. The layout must be inflated into this view before
        // this call.
        ButterKnife.bind(this);
    }

    /**
     * Clamps the count at 0 so repeated cancels never show a negative number. The button text
     * follows the current reserved flag.
     */
    private void updateViews() {
        if (reservationCount < 0) {
            reservationCount = 0;
        }
        reservationNumberView.setText(getResources().getString(R.string.reservation_number, String.valueOf(reservationCount)));
        reservationBtn.setText(getResources().getString(liveSchedule.getReserved() ? R.string.reservation_already : R.string.reservation));
    }

    /**
     * Runs without any flag change, so getReserved() still holds the state the user tried to
     * leave: reserved means the cancel failed, otherwise the reservation failed. A network error
     * message takes precedence over both.
     */
    private void showReserveError() {
        int errorId = NetReceiver.isNetworkError(CApplication.getAppContext())
                ? R.string.network_error// 网络错误
                : liveSchedule.getReserved()
                ? R.string.cancel_reservation_fail
                : R.string.reservation_fail;
        ToastUtil.toast(CApplication.getAppContext(), ResourceUtils.getString(errorId));
    }

    /**
     * Runs after the flag has flipped, so reserved now means a reservation has just succeeded.
     */
    private void showReserveSuccess() {
        ToastUtil.toast(CApplication.getAppContext(), liveSchedule.getReserved()
                ? R.string.reservation_success
                : R.string.cancel_reservation_success);
        reportFeedback();
    }

    /**
     * Built before the toggle. The single item carries the schedule's serial number, with action
     * 11 when the schedule is currently reserved and 10 otherwise.
     */
    private FeedbackRequest getReservationRequest() {
        FeedbackRequest request = new FeedbackRequest();
        request.setContentType(17);
        FeedbackRequest.ContentItem item = new FeedbackRequest.ContentItem();
        item.setId(liveSchedule.getSerialNum());
        item.setAction(liveSchedule.getReserved() ? 11 : 10);
        List<FeedbackRequest.ContentItem> itemList = new ArrayList<>();
        itemList.add(item);
        request.setContentList(itemList);
        return request;
    }

    public void setData(LiveScheduleDetailResponse liveSchedule, FragmentActivity activity) {
        this.liveSchedule = liveSchedule;
        this.reservationCount = liveSchedule.getPopularity();
        this.activity=activity;
        updateViews();
    }

    public void liveReservation() {
        if(UserManager.getInstance().isAnonymous()) {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            if(requesting){
                return;
            }
            requesting = true;
            ServiceManager.getService(ElearningRemoteApi.class)
                    .submitFeedback(getReservationRequest())
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(result -> {
                        requesting = false;
                        if (result.isOk()) {
                            // The flag flips first so that the count, helper, toast, analytics and
                            // labels below all read the new state.
                            liveSchedule.setReserved(!liveSchedule.getReserved());
                            if (liveSchedule.getReserved()) {
                                reservationCount++;
                            } else {
                                reservationCount--;
                            }
                            if (liveSchedule.getReserved()) {
                                // Only a new reservation calls the helper; cancelling does not.
                                ReservationHelper.onReserved(activity);
                            }
                            showReserveSuccess();
                            updateViews();
                        } else {
                            showReserveError();
                        }
                    }, throwable -> {
                        requesting = false;
                        showReserveError();
                    });
        }
    }

    /**
     * Only schedules with lesson type 4 are reported. The feedback type is read after the toggle,
     * so Reserve means the schedule was just reserved.
     */
    private void reportFeedback() {
        if (liveSchedule.getLessonType() == 4) {
            BiEventBuilder baseBuilder = new BiEventBuilder();
            baseBuilder.setPageName(PageRegistry.getPageName(OpenCourseDetailActivity.class.getName()));
            baseBuilder.setEventName("Feedback");
            baseBuilder.setFeedbackType(liveSchedule.getReserved() ? "Reserve" : "CancelReserve");// 预约或者取消预约反馈
            baseBuilder.setContentType("openCourse");
            baseBuilder.setContentId(liveSchedule.getId());
            baseBuilder.setContentName(liveSchedule.getName());
            CrashLogger.release(baseBuilder);
        }
    }
}
