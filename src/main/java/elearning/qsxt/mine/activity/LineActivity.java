/*
 * Shows the user's notification list and sends a tapped notification to the screen it refers to.
 * LinePresenter holds the list and does the paging, reporting back through showError, showEmpty
 * and setRefreshing, while the adapter renders the list it got from the presenter. Tapping a row
 * marks it read locally and through NotificationManager2, then dispatches on the notification
 * type: some types open a screen at once, while topic, live and course types first fetch the
 * notification detail, parse its customData JSON and make a second request before navigating. A
 * bound click view marks every unread notification read on the server in one request, and
 * notification polling runs from onCreate until onDestroy.
 */
package elearning.qsxt.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;
import com.google.gson.Gson;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.ForumDetailRequest;
import elearning.bean.request.LiveScheduleDetailRequest;
import elearning.bean.request.ReadNotificationRequest;
import elearning.bean.response.ForumDetailResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.GetUserInfoResponse;
import elearning.bean.response.LessonDetailResponse;
import elearning.bean.response.LiveScheduleDetailResponse;
import elearning.bean.response.NotificationDetail;
import elearning.bean.response.SearchNotificationResponse;
import elearning.bean.response.notification.LiveStartNotification;
import elearning.qsxt.common.utils.NotificationManager2;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.boutique.zk.main.ZKCourseMainActivity;
import elearning.qsxt.course.contract3.CoursePageView;
import elearning.qsxt.course.contract3.CoursePagePresenter;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.degree.activity.TopicDetailActivity;
import elearning.qsxt.course.degree.presenter.LinePresenter;
import elearning.qsxt.discover.activity.MarketLandingActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import elearning.qsxt.video.activity.OpenLiveVideoActivity;
import elearning.qsxt.video.activity.ScheduleVideoPlayActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息与通知Activity
 */
public class LineActivity extends MVPBaseActivity<CoursePageView, LinePresenter> implements CoursePageView, View.OnClickListener {
    /**
     * Loading, empty and error overlay built over mContainer in onCreate; showError, showEmpty and
     * setRefreshing switch between its states.
     */
    private ErrorMsgComponent errorView;
    /**
     * Created in initRecyclerView and must exist before initEvent attaches its item click
     * listener.
     */
    private NotificationAdapter adapter;

    /**
     * These three views are assigned by LineActivity_ViewBinding, not by code in this class.
     */
    TwinklingRefreshLayout mRefreshLayout;

    RecyclerView mRecyclerView;

    RelativeLayout mContainer;

    /**
     * Creates the adapter with presenter.getNotificationList() as its data, so later redraws in
     * setRefreshing and onClick show the items the presenter holds and this class changes.
     */
    private void initRecyclerView() {
        adapter = new NotificationAdapter(2131493601, presenter.getNotificationList());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected int getContentViewResId() {
        return 2131492942;
    }

    @Override
    protected String getTitleBarTitle() {
        return "消息";
    }

    /**
     * First page load; the presenter reports the outcome through this view's showError, showEmpty
     * or setRefreshing callbacks.
     */
    private void initData() {
        presenter.refresh();
    }

    /**
     * Wires pull-to-refresh, load-more and row taps; it uses the adapter field, so it must run
     * after initRecyclerView.
     */
    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                presenter.loadMore();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                presenter.refresh();
            }
        });
        // Load-more stays off until setRefreshing reports that more pages exist.
        mRefreshLayout.setEnableLoadmore(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item comes from this class's typed adapter field rather than the listener's
                // raw BaseQuickAdapter parameter; a null item is ignored.
                SearchNotificationResponse.Notification item = LineActivity.this.adapter.getItem(position);
                if (item == null) return;
                // Sets the row's status to 1 and redraws only that row so convert re-evaluates its
                // unread mark, then asks NotificationManager2 to mark the same id read.
                item.setStatus(1);
                LineActivity.this.adapter.notifyItemChanged(position);
                NotificationManager2.getInstance().markRead(item.getId(), 1);
                // Types 0, 1 and 2 open the course-common MessageDetailActivity, 4 opens
                // PersonInfoActivity and 6 opens MarketLandingActivity with the id as an extra,
                // while 3, 7 and 8 need a detail request first; 5 and any other value only mark
                // the row read.
                switch (item.getType()) {
                    case 0:
                    case 1:
                    case 2:
                        Intent intent = elearning.qsxt.course.coursecommon.activity.MessageDetailActivity
                                .createIntent(LineActivity.this, item.getId());
                        startActivity(intent);
                        break;
                    case 3:
                        LineActivity.this.openTopicNotification(item.getId());
                        break;
                    case 4:
                        startActivity(new Intent(LineActivity.this, PersonInfoActivity.class));
                        break;
                    case 6:
                        Intent operationIntent = new Intent(LineActivity.this, MarketLandingActivity.class);
                        operationIntent.putExtra("notification_id_key", item.getId());
                        startActivity(operationIntent);
                        break;
                    case 7:
                        openLiveNotification(item.getId());
                        break;
                    case 8:
                        openCourseNotification(item.getId());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Fetches the notification detail, reads schoolId and id from its customData JSON, fetches
     * that forum topic, and opens TopicDetailActivity with the topic id, the forum response and
     * the school id.
     */
    private void openTopicNotification(final int notificationId) {
        showProgressDialog();
        // Index 0 holds the school id and index 1 the topic id; an array is used because the inner
        // classes can only capture effectively final locals, and the subscriber reads what flatMap
        // wrote.
        final int[] ids = new int[2];

        ServiceManager.getService(ElearningRemoteApi.class).getNotificationDetail(notificationId)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .flatMap(new Function<JsonResult<NotificationDetail>, ObservableSource<JsonResult<ForumDetailResponse>>>() {
                    @Override
                    public ObservableSource<JsonResult<ForumDetailResponse>> apply(JsonResult<NotificationDetail> input) {
                        // Only a successful detail with data goes on to the forum request; every
                        // other case falls through to the synthetic result below.
                        if (input != null && input.isOk() && input.getData() != null) {
                            try {
                                JSONObject objCustom = new JSONObject(input.getData().getCustomData());
                                int schoolId = objCustom.getInt("schoolId");
                                int topicId = objCustom.getInt("id");
                                ids[0] = schoolId;
                                ids[1] = topicId;
                                return ServiceManager.getService(ElearningRemoteApi.class)
                                        .getForumDetail(new ForumDetailRequest(schoolId, topicId));
                            } catch (JSONException e) {
                                // Malformed customData lands here; because input now has a message
                                // and still has data, the code and message set here are copied
                                // into the synthetic result below.
                                input.setHr(-2147475453);
                                input.setMessage(getString(2131755257));
                            }
                        }
                        // Synthetic failure result, so the subscriber always receives a
                        // JsonResult: hr is copied from input, but an empty message or missing
                        // data replaces it with the fixed code and a generic message. Example: a
                        // failed detail that carries both a message and data keeps its own hr and
                        // message, while one with null data gets the fixed code.
                        JsonResult<ForumDetailResponse> result = new JsonResult<>();
                        if (input != null) {
                            result.setHr(input.getHr());
                            if (TextUtils.isEmpty(input.getMessage()) || input.getData() == null) {
                                result.setHr(-2147475453);
                                result.setMessage(getString(2131756581));
                            } else {
                                result.setMessage(input.getMessage());
                            }
                        } else {
                            result.setHr(-2147475453);
                            result.setMessage(getString(2131756581));
                        }
                        return Observable.just(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<ForumDetailResponse>>() {
                               @Override
                               public void accept(JsonResult<ForumDetailResponse> forumDetailResponseJsonResult) {
                                   hideProgress();
                                   // The ids used here were written in flatMap, and only on the
                                   // path that actually made the forum request.
                                   if (forumDetailResponseJsonResult.isOk()) {
                                       ForumDetailResponse response = forumDetailResponseJsonResult.getData();
                                       Intent intent = new Intent(LineActivity.this, TopicDetailActivity.class);
                                       intent.putExtra("topicId", ids[1]);
                                       intent.putExtra("forum", response);
                                       intent.putExtra("schoolId", ids[0]);
                                       startActivity(intent);

                                   } else {
                                       ToastUtil.toast(LineActivity.this, forumDetailResponseJsonResult.getMessage());
                                   }

                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   hideProgress();
                                   // Network failures and other errors get different toast texts.
                                   if (NetReceiver.isNetworkError(LineActivity.this)) {
                                       ToastUtil.toast(LineActivity.this, getString(2131756582));
                                   } else {
                                       ToastUtil.toast(LineActivity.this, getString(2131756581));
                                   }
                               }
                           }
                );
    }

    /**
     * 打开课表直播通知
     */
    private void openLiveNotification(int notificationId) {
        showProgressDialog();
        // Holds the parsed customData so the subscriber can match lessons and build the intent; an
        // array because the lambda and inner class need an effectively final local.
        final LiveStartNotification[] liveNotification = {null};

        ServiceManager.getService(ElearningRemoteApi.class).getNotificationDetail(notificationId)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .flatMap(result -> {
                    hideProgress();
                    // Continues only for a successful detail of type 7 with non-empty customData
                    // that Gson parses into a notification carrying a non-empty lesson id.
                    if (!result.isOk() || result.getData() == null) return null;
                    NotificationDetail data = result.getData();
                    if (data.getType() != 7
                            || TextUtils.isEmpty(data.getCustomData()))
                        return null;
                    LiveStartNotification notification = new Gson().fromJson(data.getCustomData(), LiveStartNotification.class);
                    if (!isValidLiveNotification(notification)) return null;
                    liveNotification[0] = notification;
                    // A category of 4, which getSchoolCategory returns when schoolId is 0, adds
                    // the extra argument 1 to the schedule request and later opens
                    // OpenLiveVideoActivity.
                    boolean isFree = getSchoolCategory(liveNotification[0]) == 4;
                    LiveScheduleDetailRequest request = isFree
                            ? new LiveScheduleDetailRequest(liveNotification[0].getSchoolId(), liveNotification[0].getSerialNum(), 1)
                            : new LiveScheduleDetailRequest(liveNotification[0].getSchoolId(), liveNotification[0].getSerialNum());
                    return ServiceManager.getService(ElearningRemoteApi.class).getLiveScheduleDetail(request);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<LiveScheduleDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<LiveScheduleDetailResponse> result) throws Exception {
                        // Searches the schedule's lessons for the notification's lessonId; status
                        // 5 and status 3 stop with their own toasts, and any other status caches
                        // the course request and opens a player.
                        if (result.isOk() && result.getData() != null) {
                            LiveScheduleDetailResponse data = result.getData();
                            if (!ListUtil.isEmpty(data.getLessonDetail())) {
                                for (LessonDetailResponse response : data.getLessonDetail()) {
                                    // Calling equals on the notification's lessonId needs it
                                    // non-null, which isValidLiveNotification already ensured.
                                    if (liveNotification[0].getLessonId().equals(response.getId())) {
                                        if (response.getStatus() == 5) {
                                            ToastUtil.toast(LineActivity.this, 2131756705);
                                            return;
                                        }
                                        if (response.getStatus() == 3) {
                                            ToastUtil.toast(LineActivity.this, 2131756707);
                                            return;
                                        }
                                        LiveStartNotification liveStartNotification = liveNotification[0];
                                        cacheCourseRequest(liveNotification[0]);
                                        // Category 4 opens OpenLiveVideoActivity; every other
                                        // category, including -1 for an unmatched school, opens
                                        // ScheduleVideoPlayActivity and passes the category along.
                                        Intent intent = getSchoolCategory(liveStartNotification) == 4
                                                ? OpenLiveVideoActivity.createIntent(LineActivity.this, liveStartNotification.getSchoolId(),
                                                liveStartNotification.getSerialNum(), liveStartNotification.getLessonId())
                                                : ScheduleVideoPlayActivity.createIntent(LineActivity.this, liveStartNotification.getSchoolId(),
                                                liveStartNotification.getSerialNum(), liveStartNotification.getLessonId(),
                                                getSchoolCategory(liveStartNotification));
                                        startActivity(intent);
                                        return;
                                    }
                                }
                            }
                        }
                        // Reached when the result failed, the schedule has no lessons, or no
                        // lesson matches the notification's lesson id.
                        ToastUtil.toast(LineActivity.this, 2131756044);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgress();
                        ToastUtil.toast(LineActivity.this, 2131756044);
                    }
                });
    }

    /**
     * 打开课程通知
     *
     * @param notificationId 通知ID
     */
    private void openCourseNotification(int notificationId) {
        // Holds the userClassId parsed from customData so the subscriber can pick the matching
        // class.
        final int[] userClassId = new int[1];
        showProgressDialog();
        ServiceManager.getService(ElearningRemoteApi.class)
                .getNotificationDetail(notificationId)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .flatMap(result -> {
                    hideProgress();
                    if (!result.isOk() || result.getData() == null) return null;
                    NotificationDetail data = result.getData();
                    // customData must hold a string catalogId and an int userClassId; class
                    // details are requested for that single catalog.
                    try {
                        JSONObject objCustom = new JSONObject(data.getCustomData());
                        String catalogId = objCustom.getString("catalogId");
                        userClassId[0] = objCustom.getInt("userClassId");
                        return ServiceManager.getService(ElearningRemoteApi.class).getClassDetails(Collections.singletonList(catalogId));
                    } catch (JSONException e) {
                        result.setHr(-2147475453);
                        result.setMessage(getString(2131755257));
                    }
                    return null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A failed result or an empty class list returns without any message.
                    if (!result.isOk()) return;
                    List<GetClassDetailResponse> classList = result.getData();
                    if (ListUtil.isEmpty(classList)) return;
                    for (GetClassDetailResponse classInfo : classList) {
                        // The class whose userClassId matches the notification becomes the current
                        // class in CourseClassManager before the course main screen opens.
                        if (classInfo.getUserClassId() == userClassId[0]) {
                            CourseClassManager.getInstance().setCurrentClass(classInfo, 0);
                            startActivity(new Intent(this, ZKCourseMainActivity.class));
                            return;
                        }
                    }
                    // 没找到相应班级课程
                    showToastRes(2131756583);
                }, throwable -> {
                    hideProgress();
                    // Network failures and other errors get different toast texts.
                    ToastUtil.toast(LineActivity.this, NetReceiver.isNetworkError(LineActivity.this) ? 2131756582 : 2131756581);
                });
    }

    @Override
    protected void initPresenter() {
        // Supplies the LinePresenter that refresh, loadMore and the notification list all go
        // through.
        presenter = new LinePresenter();
    }

    /**
     * Ignored; the presenter used here is the one assigned in initPresenter.
     */
    @Override
    public void setPresenter(CoursePagePresenter presenter) {
    }

    /**
     * Bound by LineActivity_ViewBinding to a single view: collects the ids of all unread
     * notifications in the loaded list and asks the server to mark them read in one request;
     * nothing is sent when the list is empty or every item is already read.
     */
    @Override
    public void onClick(View v) {
        if (!ListUtil.isEmpty(presenter.getNotificationList())) {
            List<Integer> notificationIdList = new ArrayList<>();
            for (SearchNotificationResponse.Notification notification : presenter.getNotificationList()) {
                if (!notification.isHasRead()) {
                    notificationIdList.add(notification.getId());
                }
            }
            if (notificationIdList.isEmpty()) {
                return;
            }
            showProgressDialog();
            ReadNotificationRequest request = new ReadNotificationRequest(1, notificationIdList);
            ServiceManager.getService(ElearningRemoteApi.class).readNotification(request)
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JsonResult>() {
                                   @Override
                                   public void accept(JsonResult jsonResult) {
                                       hideProgress();
                                       // On success NotificationManager2 is cleared and every
                                       // loaded item, read or not, gets status 1 before a full
                                       // redraw.
                                       if (jsonResult.isOk()) {
                                           NotificationManager2.getInstance().clearAndNotify();
                                           if (!ListUtil.isEmpty(presenter.getNotificationList())) {
                                               for (SearchNotificationResponse.Notification notification : presenter.getNotificationList()) {
                                                   notification.setStatus(1);
                                               }
                                               adapter.notifyDataSetChanged();
                                           }
                                       } else {
                                           // Shows the server's message when there is one,
                                           // otherwise the generic text.
                                           if (!TextUtils.isEmpty(jsonResult.getMessage())) {
                                               ToastUtil.toast(LineActivity.this, jsonResult.getMessage());
                                           } else {
                                               ToastUtil.toast(LineActivity.this, 2131756581);
                                           }
                                       }
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) {
                                       hideProgress();
                                       if (NetReceiver.isNetworkError(LineActivity.this)) {
                                           ToastUtil.toast(LineActivity.this, 2131756582);
                                       } else {
                                           ToastUtil.toast(LineActivity.this, 2131756581);
                                       }
                                   }
                               }
                    );
        }
    }

    /**
     * Order matters: errorView is built on mContainer, initEvent needs the adapter from
     * initRecyclerView, and the loading state is shown before the first request goes out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.WHITE);
        // Polling starts here and is stopped in onDestroy.
        NotificationManager2.getInstance().startPolling();
        errorView = new ErrorMsgComponent(this, mContainer);
        initRecyclerView();
        initEvent();
        errorView.showLoading();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationManager2.getInstance().stopPolling();
    }

    /**
     * Renders one notification row, looking up its views by id inside the item layout passed to
     * the constructor.
     */
    private class NotificationAdapter extends BaseQuickAdapter<SearchNotificationResponse.Notification, BaseViewHolder> {

        public NotificationAdapter(int layoutResId, List<SearchNotificationResponse.Notification> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchNotificationResponse.Notification item) {
            ImageView icon = (ImageView) helper.getView(2131297574);
            View ivReadMark = helper.getView(2131297573);
            TextView tvTitle = (TextView) helper.getView(2131297577);
            TextView tvDescription = (TextView) helper.getView(2131297572);
            TextView tvTime = (TextView) helper.getView(2131297578);
            // The unread mark is visible only while isHasRead is false.
            ivReadMark.setVisibility(item.isHasRead() ? View.GONE : View.VISIBLE);
            tvTitle.setText(item.getTitle());
            tvDescription.setText(item.getSubTitle());
            // The visible time is formatted by DateUtil, while the content description keeps the
            // raw publishTime value as text.
            tvTime.setText(DateUtil.getDate(item.getPublishTime()));
            tvTime.setContentDescription(item.getPublishTime() + "");
            // Types 3, 4 and 7 share one icon, type 6 has its own, and every other type gets the
            // default icon.
            int type = item.getType();
            if (type == 3 || type == 4 || type == 7) {
                icon.setImageResource(2131231362);
            } else if (type == 6) {
                icon.setImageResource(2131231381);
            } else {
                icon.setImageResource(2131231423);
            }
        }
    }

    /**
     * Saves a course detail request built from the live notification in LocalCacheUtils before a
     * player opens; nothing is saved when the notification, class id, lesson id or period id is
     * missing, and the request type is always 1.
     */
    private void cacheCourseRequest(LiveStartNotification liveNotification) {
        if (liveNotification == null
                || liveNotification.getClassId() == null
                || TextUtils.isEmpty(liveNotification.getLessonId())
                || liveNotification.getPeriodId() == null) {
            return;
        }
        int type = 1;
        CourseDetailRequest request = new CourseDetailRequest(liveNotification.getCourseId(), type);
        request.setSchoolId(liveNotification.getSchoolId());
        request.setPeriodId(liveNotification.getPeriodId());
        request.setClassId(liveNotification.getClassId());
        LocalCacheUtils.saveCourseDetailRequest(request);
    }

    /**
     * A live notification is usable only when it exists and has a non-empty lesson id, which the
     * lesson matching and intent building both rely on.
     */
    private boolean isValidLiveNotification(LiveStartNotification liveStartNotification) {
        return liveStartNotification != null
                && !TextUtils.isEmpty(liveStartNotification.getLessonId());
    }


    /**
     * Ends any refresh or load-more in progress. With no items loaded it shows a full-page network
     * or API error; with items on screen it keeps them and shows a toast instead.
     */
    @Override
    public void showError() {
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
        errorView.hideLoading();
        if (ListUtil.isEmpty(presenter.getNotificationList())) {
            if (isNetworkError()) {
                errorView.onNetError();
            } else {
                errorView.onApiError(getString(2131755257));
            }
        } else {
            showToast(isNetworkError() ? getString(2131756582) : getString(2131755257));
        }
    }

    /**
     * Ends the pull-to-refresh and replaces the list with the no-data state.
     */
    @Override
    public void showEmpty() {
        mRefreshLayout.finishRefreshing();
        errorView.hideLoading();
        errorView.onNoData("暂无通知");
    }

    /**
     * Called after a page has loaded: clears any error or loading overlay, ends both refresh
     * animations, redraws from the adapter data and enables load-more only when haveMore is true.
     */
    @Override
    public void setRefreshing(boolean haveMore) {
        if (errorView.isErrorShowing()) {
            errorView.hideError();
        }
        errorView.hideLoading();
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
        adapter.notifyDataSetChanged();
        mRefreshLayout.setEnableLoadmore(haveMore);
    }

    /**
     * Maps the notification's school to a routing category: schoolId 0 gives 4; otherwise the
     * user's school with the same id maps category 0 to 3, 1 to 1 and 6 to 2, and anything else
     * gives -1. Example: schoolId 12 with a user school of id 12 and category 6 returns 2, so the
     * schedule request omits the extra argument and ScheduleVideoPlayActivity receives 2.
     */
    private int getSchoolCategory(LiveStartNotification liveNotification) {
        int schoolId = liveNotification.getSchoolId();
        if (schoolId == 0) return 4;
        if (!ListUtil.isEmpty(UserManager.getInstance().getUserInfoDetail().getUserSchools())) {
            for (GetUserInfoResponse.UserSchool s : UserManager.getInstance().getUserInfoDetail().getUserSchools()) {
                if (s.getId() == schoolId) {
                    // A matching school whose category is not 0, 1 or 6 does not return here; the
                    // loop keeps looking and may end at -1.
                    switch (s.getCategory()) {
                        case 0:
                            return 3;
                        case 1:
                            return 1;
                        case 6:
                            return 2;
                    }
                }
            }
        }
        return -1;
    }
}
