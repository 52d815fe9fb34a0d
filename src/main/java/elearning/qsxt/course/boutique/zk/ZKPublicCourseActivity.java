/*
 * Shows a list of open classes fetched through a DataLoader passed in the starting intent, split
 * by status into live, upcoming and finished sections. groupByStatus rebuilds openClasses with a
 * header row before each non-empty section and records the section names in categoryNames, whose
 * order also sets the tabs in the indicator strip. Scrolling updates the selected tab and the
 * strip's visibility, tapping a tab scrolls to its header, and pull-to-refresh reloads everything.
 * The reserve button sends a feedback request and, on success, flips the row's reserved flag and
 * popularity in place.
 */
package elearning.qsxt.course.boutique.zk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import com.obrario.libbase.bll.ServiceManager;
import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.FeedbackRequest;
import elearning.bean.response.LiveScheduleDetailResponse;
import elearning.bean.response.OpenClassData;
import elearning.disposable.R;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.loader.DataLoader;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.discover.activity.OpenCourseDetailActivity;
import elearning.qsxt.discover.view.ColorDividerDecoration;
import elearning.qsxt.adapter.OpenClassAdapter;
import elearning.qsxt.utils.ReserveHelper;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import elearning.qsxt.video.activity.OpenLiveVideoActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZKPublicCourseActivity extends BasicActivity {

    /**
     * Intent extra keys: start writes them, and initData and getTitleBarTitle read them back.
     */
    public static String EXTRA_DATA_SOURCE_LOADER = "dataSourceLoader";
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_SHOW_RESERVATION = "showReservation";
    /**
     * Used both as the scroll offset beyond which the category strip appears and as the top
     * distance at which the first section's header counts as reached.
     */
    public static final int CATEGORY_SCROLL_THRESHOLD = DensityUtil.dp2px(16);

    RecyclerView recyclerView;
    LinearLayout indicator;
    LinearLayout indicatorContainer;
    TwinklingRefreshLayout refreshLayout;
    RelativeLayout emptyContainer;

    private DataLoader<OpenClassData> dataSourceLoader;
    private OpenClassAdapter adapter;
    private ErrorMsgComponent errorMsgComponent;
    /**
     * Backs the adapter directly and mixes header rows (id "categoryId") with class rows, so every
     * change to it must be followed by an adapter notify.
     */
    private List<OpenClassData> openClasses = new ArrayList<>();
    //课程分类名称
    private List<String> categoryNames = new ArrayList<>();
    /**
     * Index of the highlighted tab in categoryNames. Only selectIndicator writes it, and
     * scrollToCategory reads it to find the header to scroll to.
     */
    private int selectedIndex = 0;
    private ProgressDialog reserveProgressDialog;
    /**
     * Holds pending reservation requests; onDestroy disposes them so their callbacks no longer run
     * against the dialog or adapter.
     */
    private final CompositeDisposable reserveDisposables = new CompositeDisposable();
    private boolean showReservation = false; //是否显示预约按钮

    @Override
    protected int getContentViewResId() {
        return R.layout.zk_activity_public_course_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData reads the views, which must already be assigned when
        // super.onCreate returns, and it creates the adapter and errorMsgComponent that initEvent
        // and showLoading use.
        super.onCreate(savedInstanceState);
        initData();
        initEvent();
        showLoading();
        loadOpenClasses();

        titleBar.setTitleBarLineGrayVisiable(false);
    }

    @Override
    protected void onDestroy() {
        reserveDisposables.dispose();
        if (reserveProgressDialog != null) {
            reserveProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Ends both the pull-refresh and the load-more spinners, since either can be the one that
     * started the load.
     */
    private void hideLoadingState() {
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        errorMsgComponent.hideError();
        errorMsgComponent.hideLoading();
    }

    /**
     * Counts rows with status 2, the finished group; onLoadMore compares this count with the
     * server's total to decide whether more pages remain.
     */
    private int countFinishedClasses() {
        int count = 0;
        for (OpenClassData openClassData : this.openClasses) {
            if (openClassData.getStatus() == 2) {
                count++;
            }
        }
        return count;
    }

    private void showEmptyState() {
        hideLoadingState();
        indicatorContainer.setVisibility(View.GONE);
        errorMsgComponent.onNoData(getString(R.string.zk_all_live_classes_are_over));
    }

    /**
     * Hides the list and shows the network-error view when the device reports no connection,
     * otherwise the API message.
     */
    private void showError(String errorMsg) {
        hideLoadingState();
        recyclerView.setVisibility(View.GONE);
        if (NetReceiver.isNetworkError(this)) {
            errorMsgComponent.onNetError();
        } else {
            errorMsgComponent.onApiError(errorMsg);
        }
    }

    @Override
    protected String getTitleBarTitle() {
        // Falls back to the course reservation string when the extra is missing or empty.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        return TextUtils.isEmpty(title) ? getString(R.string.course_reservation) : title;
    }

    /**
     * Serves both the first load and pull-to-refresh; in both cases onDataLoaded replaces the
     * whole list.
     */
    private void loadOpenClasses() {
        this.dataSourceLoader.loadData(new DataLoader.DataCallback<OpenClassData>() {
            @Override
            public void onSuccess(List<OpenClassData> openClasses, int total) {
                onDataLoaded(openClasses, total);
            }

            @Override
            public void onFailure(String errorMsg) {
                showError(errorMsg);
            }
        });
    }

    private void initData() {
        // Unchecked cast: the extra is whatever start stored under this key, so the loader must be
        // Serializable and hold OpenClassData elements.
        this.dataSourceLoader = (DataLoader<OpenClassData>) getIntent().getSerializableExtra(EXTRA_DATA_SOURCE_LOADER);
        // Reservation buttons are shown unless the caller passes false.
        showReservation = getIntent().getBooleanExtra(EXTRA_SHOW_RESERVATION, true);
        this.adapter = new OpenClassAdapter(showReservation, openClasses, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Header rows get no divider; the check indexes openClasses, so list positions and adapter
        // positions must stay in step.
        recyclerView.addItemDecoration(new ColorDividerDecoration(DensityUtil.dp2px(0.5f), ContextCompat.getColor(this, R.color.cd_color_eaeef1)) {
            @Override
            protected boolean shouldDrawDivider(int position, RecyclerView parent) {
                return !"categoryId".equals(openClasses.get(position).getId());
            }
        });
        this.errorMsgComponent = new ErrorMsgComponent(this, emptyContainer);
    }

    /**
     * Rebuilds one equal-width tab per category name after each load. Every tab starts at 17sp,
     * and selectIndicator(0) then shrinks the others. With no categories there is no child at
     * index 0, so that call returns at once.
     */
    private void buildCategoryIndicator() {
        indicator.removeAllViews();
        for (int i = 0; i < categoryNames.size(); i++) {
            String categoryName = categoryNames.get(i);
            TextView textView = new TextView(this);
            textView.setText(categoryName);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColor(this, R.color.c_color_3d7088));
            textView.setTextSize(17);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            indicator.addView(textView, layoutParams);
            textView.setOnClickListener(this::scrollToCategory);
        }
        selectIndicator(0);
    }


    private void initEvent() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateIndicatorVisibility();
                // Walks the attached children from top to bottom and acts on the first header row
                // that meets its rule, then returns, so each scroll event changes the tab at most
                // once.
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    int position = recyclerView.getChildAdapterPosition(child);
                    OpenClassData data = openClasses.get(position);
                    if ("categoryId".equals(data.getId())) {
                        int top = child.getTop();
                        int targetIndex = categoryNames.indexOf(data.getName());
                        // 手指向上滑动
                        if (dy > 0) {
                            //对于第一个header：     top <= 16则替换，top>16则不替换
                            if (targetIndex == 0) {
                                // Scrolling up: the first header takes over once its top is within
                                // the threshold of the list top. Later headers take over once
                                // their top reaches the strip's bottom edge, since the strip
                                // overlays the list. For example, with a 40px strip, a second
                                // header at top 38 selects tab 1.
                                if (top <= CATEGORY_SCROLL_THRESHOLD) {
                                    selectIndicator(categoryNames.indexOf(data.getName()));
                                    return;
                                }
                            } else {
                                //top小于等于indexer高度，替换
                                if (top <= indicatorContainer.getMeasuredHeight()) {
                                    selectIndicator(categoryNames.indexOf(data.getName()));
                                    return;
                                }
                            }
                        } else {//手指向下滑动
                            // Scrolling down is the reverse: once a header drops below the same
                            // line, the tab before it is selected. For example, the second header
                            // at top 45 selects tab 0.
                            if (targetIndex == 0) {
                                //top > 16，替换成上一个header
                                if (top > CATEGORY_SCROLL_THRESHOLD) {
                                    selectIndicator(categoryNames.indexOf(data.getName()) - 1);
                                    return;
                                }
                            } else {
                                //top大于indexer高度，替换成上一个header
                                if (top > indicatorContainer.getMeasuredHeight()) {
                                    selectIndicator(categoryNames.indexOf(data.getName()) - 1);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        });

        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refresh) {
                // Appends the next page at the end as it arrives, without grouping or header rows,
                // and inserts only the new range so existing rows keep their state.
                dataSourceLoader.loadMoreData(new DataLoader.DataCallback<OpenClassData>() {
                    @Override
                    public void onSuccess(List<OpenClassData> newData, int total) {
                        int startPosition = openClasses.size();
                        openClasses.addAll(newData);
                        adapter.notifyItemRangeInserted(startPosition, newData.size());
                        refresh.finishLoadmore();
                        // Load-more stays on while the count of status-2 rows is below the server
                        // total.
                        refresh.setEnableLoadmore(countFinishedClasses() < total);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        refresh.finishLoadmore();
                        ToastUtil.toast(CApplication.getAppContext(), errorMsg);
                    }
                });
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadOpenClasses();
            }
        });

        adapter.setOnClickListener(new OpenClassAdapter.OpenClassClickListener() {
            @Override
            public void onButtonClick(View v, int position) {
                onReserveClick(position);
            }

            @Override
            public void onItemClick(View v, int position) {
                OpenClassData openClassData = openClasses.get(position);
                // 状态1进入直播，状态0、2进入课程详情
                switch (openClassData.getStatus()) {
                    // Statuses other than 0, 1 and 2 ignore the tap.
                    case 1:
                        startActivity(OpenLiveVideoActivity.createIntent(activityContext, 0, openClassData.getSerialNum(), null));
                        break;
                    case 0:
                    case 2:
                        startActivity(OpenCourseDetailActivity.newIntent(activityContext, 0, openClassData.getSerialNum(), openClassData.getId()));
                        break;
                }
            }
        });
    }

    /**
     * 预约/取消预约
     */
    private void onReserveClick(int position) {
        // Both the row object and its position are captured at click time and reused when the
        // response arrives.
        OpenClassData openClassData = openClasses.get(position);
        // Anonymous users are sent to login, and no request is made.
        if (UserManager.getInstance().isAnonymous()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // One progress dialog is created lazily and reused for later clicks.
        if (reserveProgressDialog == null) {
            reserveProgressDialog = new ProgressDialog(this);
        }
        reserveProgressDialog.show();
        FeedbackRequest feedbackRequest = buildFeedbackRequest(openClassData);
        // The request runs on the IO scheduler and its result is handled on the main thread; both
        // schedulers pass through SchedulerHelper.selectScheduler.
        reserveDisposables.add(ServiceManager.getService(ElearningRemoteApi.class).submitFeedback(feedbackRequest)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(response -> {
                    reserveProgressDialog.hide();
                    if (response.isOk()) {
                        // Success flips the flag and moves popularity by one; for example, a
                        // reserved row at 10 becomes unreserved at 9. The success dialog shows
                        // only for a new reservation.
                        boolean isReserved = openClassData.getReserved();
                        openClassData.setReserved(!isReserved);
                        openClassData.setPopularity(isReserved ? (openClassData.getPopularity() - 1) : (openClassData.getPopularity() + 1));
                        adapter.notifyItemChanged(position);
                        if (openClassData.getReserved()) {
                            ReserveHelper.showReserveSuccess(ZKPublicCourseActivity.this);
                        }
                    } else {
                        // The flag is unchanged on failure, so a row that is still reserved
                        // reports that cancelling failed.
                        ToastUtil.toast(ZKPublicCourseActivity.this, openClassData.getReserved() ? R.string.cancel_reservation_failed : R.string.reservation_failed);
                    }
                }, throwable -> {
                    reserveProgressDialog.hide();
                    ToastUtil.toast(ZKPublicCourseActivity.this, openClassData.getReserved() ? R.string.cancel_reservation_failed : R.string.reservation_failed);
                }));
    }

    /**
     * 创建"预约/取消预约"的请求实体
     */
    private FeedbackRequest buildFeedbackRequest(OpenClassData data) {
        // Builds a one-item request for this class's serial number. The action is chosen from the
        // state before the toggle, so a reserved row asks to cancel.
        FeedbackRequest request = new FeedbackRequest();
        request.setContentType(17);
        FeedbackRequest.ContentItem item = new FeedbackRequest.ContentItem();
        item.setId(data.getSerialNum());
        // 11：取消预约，10：预约
        item.setAction(data.getReserved() ? 11 : 10);
        List<FeedbackRequest.ContentItem> contentList = new ArrayList<>();
        contentList.add(item);
        request.setContentList(contentList);
        return request;
    }

    private void onDataLoaded(List<OpenClassData> newData, int total) {
        hideLoadingState();

        // groupByStatus rebuilds openClasses and categoryNames before notifyDataSetChanged redraws
        // every row.
        groupByStatus(newData);

        // For example, 8 rows of which 2 are headers count as 6 classes, so a server total of 10
        // keeps load-more enabled.
        adapter.notifyDataSetChanged();
        // The header rows, one per category, are left out of the count.
        refreshLayout.setEnableLoadmore(openClasses.size() - categoryNames.size() < total);

        // An empty batch has already cleared the list and the tabs; this branch then shows the
        // no-data message and hides the strip.
        if (ListUtil.isEmpty(newData)) {
            showEmptyState();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            updateIndicatorVisibility();

        }
    }

    /**
     * The strip stays hidden with fewer than two categories. Otherwise it appears only once the
     * list has scrolled more than the threshold, so an offset equal to the threshold still hides
     * it.
     */
    private void updateIndicatorVisibility() {
        int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        if (categoryNames.size() <= 1) {
            indicatorContainer.setVisibility(View.GONE);
        } else {
            indicatorContainer.setVisibility(computeVerticalScrollOffset > CATEGORY_SCROLL_THRESHOLD ? View.VISIBLE : View.GONE);
        }
    }

    private void showLoading() {
        errorMsgComponent.showLoading();
    }

    /**
     * Only statuses 1, 0 and 2 have buckets; rows with any other status get a null group and are
     * dropped. Output order is fixed as live, upcoming, finished, whatever the input order.
     */
    private void groupByStatus(List<OpenClassData> newData) {
        Map<Integer, List<OpenClassData>> groupStatus = new ArrayMap<>();
        groupStatus.put(1, new ArrayList<>());
        groupStatus.put(0, new ArrayList<>());
        groupStatus.put(2, new ArrayList<>());

        if (!ListUtil.isEmpty(newData)) {
            for (OpenClassData openClass : newData) {
                List<OpenClassData> group = groupStatus.get(openClass.getStatus());
                if (group != null) {
                    group.add(openClass);
                }
            }
        }

        // Clearing here also discards rows appended by load-more, so a refresh starts from this
        // batch alone.
        openClasses.clear();
        categoryNames.clear();

        //直播中的课程
        List<OpenClassData> liveClasses = groupStatus.get(1);
        //可以预约、未开始的课程
        List<OpenClassData> reserveClasses = groupStatus.get(0);
        //播放、已结束、可反复观看的课程
        List<OpenClassData> alwaysFinishedClasses = groupStatus.get(2);

        //例如：直播课下面有数据，需要命名为直播课
        if (!ListUtil.isEmpty(liveClasses)) {
            // Each non-empty group gets a header row with id "categoryId", and the same name is
            // added to categoryNames, which lets indexOf map a header to its tab. For example,
            // statuses [2, 0, 2] give the upcoming header, one class, the finished header and two
            // classes, with tabs [upcoming, finished].
            LiveScheduleDetailResponse header = new LiveScheduleDetailResponse();
            header.setId("categoryId");
            header.setName(getString(R.string.live_broadcast));
            openClasses.add(header);
            openClasses.addAll(liveClasses);
            categoryNames.add(getString(R.string.live_broadcast));
        }

        if (!ListUtil.isEmpty(reserveClasses)) {
            LiveScheduleDetailResponse header = new LiveScheduleDetailResponse();
            header.setId("categoryId");
            header.setName(getString(R.string.ready_live_broadcast));
            openClasses.add(header);
            openClasses.addAll(reserveClasses);
            categoryNames.add(getString(R.string.ready_live_broadcast));
        }

        if (!ListUtil.isEmpty(alwaysFinishedClasses)) {
            LiveScheduleDetailResponse header = new LiveScheduleDetailResponse();
            header.setId("categoryId");
            header.setName(getString(R.string.live_broadcast_end));
            openClasses.add(header);
            openClasses.addAll(alwaysFinishedClasses);
            categoryNames.add(getString(R.string.live_broadcast_end));
        }
        // Tabs are rebuilt last, once categoryNames holds its final contents.
        buildCategoryIndicator();
    }

    /**
     * 切换所滑动到的指定的indicator的被选中项
     *
     * @param index indicator的下标 [0, n)
     */
    private void selectIndicator(int index) {
        int childCount = indicator.getChildCount();
        // Indexes past the last tab are ignored, which also covers an empty strip.
        if (index >= childCount) {
            return;
        }
        // The chosen tab is set to 17sp bold with the indicator drawable below its text; every
        // other tab is reset to 14sp normal with no drawable.
        for (int i = 0; i < childCount; i++) {
            TextView textView = (TextView) indicator.getChildAt(i);
            if (index == i) {
                textView.setTextSize(17);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(this, R.drawable.zk_indicator));
                selectedIndex = index;
            } else {
                textView.setTextSize(14);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * 向 categoryName 对应的列表滚动到顶部
     */
    private void scrollToCategory(View view) {
        //选指示器
        selectIndicator(indicator.indexOfChild(view));

        // selectedIndex was just set by selectIndicator; the loop finds the header row whose name
        // matches that tab.
        int index = -1;
        for (int i = 0; i < openClasses.size(); i++) {
            OpenClassData data = openClasses.get(i);
            if ("categoryId".equals(data.getId()) && this.categoryNames.get(selectedIndex).equals(data.getName())) {
                index = i;
                break;
            }
        }
        // The first header is scrolled one pixel past the threshold above the list top, so the
        // offset exceeds the threshold and the strip can show. Other headers land just below the
        // strip so it does not cover them.
        if (index == 0) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index, -CATEGORY_SCROLL_THRESHOLD - 1);
        }else{
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index, indicatorContainer.getMeasuredHeight());
        }
    }


    /**
     * Shortcut that shows reservation buttons.
     */
    public static void start(Context context, DataLoader dataSourceLoader, String title) {
        start(context, dataSourceLoader, title, true);
    }

    public static void start(Context context, DataLoader dataSourceLoader, String title, boolean showReservation) {
        Intent intent = new Intent(context, ZKPublicCourseActivity.class);
        // The loader travels as a Serializable extra and is read back in initData.
        intent.putExtra(EXTRA_DATA_SOURCE_LOADER, dataSourceLoader);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SHOW_RESERVATION, showReservation);
        context.startActivity(intent);
    }
}
