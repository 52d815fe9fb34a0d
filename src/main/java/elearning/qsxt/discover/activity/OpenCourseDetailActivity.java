/*
 * Shows the detail page of an open course. It reads a school id, schedule id and serial number
 * from the launching intent, asks the LiveScheduleManager singleton to load the schedule, and
 * builds the page when the first result arrives through the listener callbacks. That first load
 * adds an introduction fragment, adds a schedule fragment when the schedule has lessons, and wires
 * a tab indicator only when both exist. Scrolling the NestedScrollView drives the title bar's
 * alpha, the light or dark status bar style and the indicator's visibility. Later loads, started
 * when the lesson video returns, only refresh the reservation bar.
 */
package elearning.qsxt.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.titlebar.StatusBarUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.SchedulerHelper;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.request.LiveScheduleDetailRequest;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.LessonDetailResponse;
import elearning.bean.response.LiveScheduleDetailResponse;
import elearning.api.ElearningRemoteApi;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.customtitlebar.CustomTitleBar;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.tabindicator.ImageTabIndicator;
import elearning.qsxt.adapter.TabTitleAdapter;
import elearning.qsxt.catalog.TabIndicatorController;
import elearning.qsxt.discover.fragment.CourseIntroductionFrag;
import elearning.qsxt.discover.fragment.CourseScheduleFrag;
import elearning.qsxt.discover.view.ReservationInfoBottomView;
import elearning.qsxt.discover.view.ShareDialog;
import elearning.qsxt.contract2.LessonView;
import elearning.qsxt.interaction.LiveScheduleManager;
import elearning.qsxt.utils.LessonHelper;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import elearning.qsxt.video.activity.OpenLiveVideoActivity;
import elearning.qsxt.course.model.CourseTab;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.obrario.libbase.bll.ServiceManager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import org.geometerplus.zlibrary.ui.android.R;

/**
 * 公开课详情
 * 预约、播出时间安排、简介
 */
public class OpenCourseDetailActivity extends BasicActivity implements LessonView, LiveScheduleManager.LiveScheduleListener
{
    /**
     * The views from here through titleBar are assigned by OpenCourseDetailActivity_ViewBinding,
     * which is why none of them is private.
     */
    View divideLine;
    MagicIndicator magicIndicator;
    RelativeLayout mContainer;
    ImageView coverView;
    NestedScrollView scrollContent;
    View titleBarDividingLive;
    RelativeLayout titleBarContainer;
    ImageView titleBarLeftIcon;
    View statusBarCoverView;
    public ReservationInfoBottomView reservationInfoView;
    public CustomTitleBar titleBar;
    private ErrorMsgComponent errorView;
    /**
     * Kept so onActivityResult can run the same load again after the lesson video closes.
     */
    private LiveScheduleDetailRequest scheduleDetailRequest;

    private int tabCount;
    private TextView titleText;
    /**
     * Stays null when the loaded schedule has no lesson details, so every use checks for null
     * first.
     */
    private CourseScheduleFrag scheduleFragment;
    private CourseIntroductionFrag introductionFragment;

    private int schoolId;
    private String scheduleId;
    private String scheduleSerialNum;

    /**
     * Null until the first onLoaded; onLoaded, onFailed and onStop treat null as "the page has not
     * been built yet".
     */
    private LiveScheduleDetailResponse scheduleDetail;
    /**
     * Created only by setupIndicator when there are two tabs, so use it only behind
     * hasMultipleTabs().
     */
    private TabIndicatorController indicatorHelper;
    private ImageView shareButton;
    /**
     * Alpha from 0 to 255 that updateStatusBarStyle applies to the status bar cover, title bar,
     * divider, title text and icons; updateTitleAlpha recomputes it on each scroll.
     */
    private int titleAlpha = 255;
    /**
     * Disposed in onDestroy so a pending share request does not call back into a destroyed
     * activity.
     */
    private Disposable shareInfoDisposable;
    private float scrollProgress;

    @Override
    protected int getContentViewResId()
    {
        return R.layout.activity_open_course_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before any fragment is added, so copies that were restored from saved state under
        // the same tags are detached first.
        restoreFragments(savedInstanceState);

        errorView = new ErrorMsgComponent(this, mContainer);

        // Extras must be read before initData, because the request is built from schoolId and
        // scheduleSerialNum.
        readIntentExtras();
        initData();
    }

    private void initData()
    {
        errorView.showLoading();
        // Registered before loadSchedule so the onLoaded or onFailed callback for this request
        // reaches the activity; it is removed again in onDestroy.
        LiveScheduleManager.getInstance().addListener(this);
        scheduleDetailRequest = new LiveScheduleDetailRequest(schoolId, scheduleSerialNum, 1);
        LiveScheduleManager.getInstance().loadSchedule(scheduleDetailRequest);
    }

    /**
     * Runs once, from the first onLoaded, after scheduleDetail is set, and every step here reads
     * it. The enter time recorded by reportPageEnter pairs with the stay length read in onStop.
     */
    protected void initView()
    {
        reportPageEnter();

        scheduleDetail.setLessonType(4);
        // 标题
        updateTitle();
        // 联合滑动
        setupTabs();
        // 状态栏
        updateStatusBarStyle(true);
        // 封面
        LessonHelper.loadCourseImage(this, scheduleDetail.getCourseCoverImgUrl(), coverView);
        refreshReservation();

        // Null when the schedule had no lessons and so no schedule tab was added.
        if (scheduleFragment != null)
        {
            scheduleFragment.setLessonView(this);
        }
    }

    /**
     * Called from initTitleBar before any data arrives; updateTitle and updateStatusBarStyle later
     * overwrite the text, backgrounds and icon set here.
     */
    protected void initIntroductionTitleBar()
    {
        shareButton = (ImageView) titleBar.findViewById(R.id.id_live_right_option1);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.course_introduction));
        titleBarContainer.setBackgroundResource(R.color.color_f9f9f9);
        titleBarDividingLive.setVisibility(View.VISIBLE);
        titleBarLeftIcon.setImageResource(R.drawable.prev_dark);
    }

    /**
     * Requests the share info and opens the share dialog.
     */
    protected void loadShareInfo()
    {
        GetShareInfoRequest shareInfoRequest = new GetShareInfoRequest();
        // Disabled while the request is in flight so repeated taps do not start parallel requests;
        // both the success and the error callback enable it again.
        shareButton.setClickable(false);
        shareInfoRequest.setContentId(scheduleSerialNum);
        shareInfoRequest.setContentType(19);
        // Fetched on the io scheduler and delivered on the main thread, each passed through
        // SchedulerHelper.selectScheduler, because the callbacks touch views.
        shareInfoDisposable = ServiceManager.getService(ElearningRemoteApi.class).getShareInfo(shareInfoRequest)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(getShareInfoResponseResult -> {
                    shareButton.setClickable(true);
                    // A response that is not ok, or that carries no data, is handled like a
                    // network error: a toast and no dialog.
                    if (getShareInfoResponseResult.isOk() && getShareInfoResponseResult.getData() != null)
                    {
                        showShareDialog(getShareInfoResponseResult.getData());
                    }
                    else
                    {
                        ToastUtil.toast(activityContext, activityContext.getResources().getString(R.string.fail_get_share_info));
                    }
                }, throwable -> {
                    shareButton.setClickable(true);
                    ToastUtil.toast(activityContext, activityContext.getResources().getString(R.string.fail_get_share_info));
                });
    }

    /**
     * true gives the transparent header look over the cover image with the title hidden; false
     * gives the solid light title bar with dark icons and the title shown.
     */
    protected void updateStatusBarStyle(boolean headerViewIsVisible)
    {
        if (headerViewIsVisible)
        {
            titleText.setVisibility(View.GONE);
            StatusBarUtil.statusBarLightMode(this);
            statusBarCoverView.setBackgroundResource(R.color.transparent);
            titleBarContainer.setBackgroundResource(R.color.transparent);
            titleBarLeftIcon.setImageResource(R.drawable.prev);
        }
        else
        {
            titleText.setVisibility(View.VISIBLE);
            StatusBarUtil.StatusBarDarkMode(this);
            statusBarCoverView.setBackgroundResource(R.color.color_f9f9f9);
            titleBarContainer.setBackgroundResource(R.color.color_f9f9f9);
            titleBarLeftIcon.setImageResource(R.drawable.prev_dark);
        }

        // mutate() gives each background its own drawable state, so changing its alpha does not
        // change other views that use the same resource.
        statusBarCoverView.getBackground().mutate().setAlpha(titleAlpha);
        titleBarDividingLive.getBackground().mutate().setAlpha(titleAlpha);
        titleBarContainer.getBackground().mutate().setAlpha(titleAlpha);
        titleText.setTextColor(Color.argb(titleAlpha, 0, 0, 0));
        titleBarLeftIcon.setImageAlpha(titleAlpha);
        // The share icon swaps with the style but takes the same alpha as the rest of the bar.
        shareButton.setImageResource(headerViewIsVisible ? R.drawable.share : R.drawable.share_blue);
        shareButton.setImageAlpha(titleAlpha);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one showLesson uses for the video screen. The reload comes back
        // through onLoaded, which only refreshes the reservation bar once the page exists.
        if (requestCode == 1)
        {
            LiveScheduleManager.getInstance().loadSchedule(scheduleDetailRequest);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The manager is a singleton, so the listener must be removed or the manager keeps this
        // activity referenced.
        LiveScheduleManager.getInstance().removeListener(this);
        if (shareInfoDisposable != null)
        {
            shareInfoDisposable.dispose();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Skipped when no schedule ever loaded, because the enter time is recorded only from
        // initView.
        if (scheduleDetail != null)
        {
            BiEventBuilder builder = new BiEventBuilder();
            builder.setEventName("PageAction");
            builder.setPageAction("Stay");
            builder.setPageContentId(scheduleId);
            builder.setContentType("openCourse");
            builder.setPageName(PageRegistry.getPageName(OpenCourseDetailActivity.class.getName()));
            // Keyed by hashCode() to match the entry that reportPageEnter stored for this same
            // instance.
            builder.setActionTime(PageTracker.getInstance().getEnterTime(hashCode()));
            builder.setStayLength(PageTracker.getInstance().popStayDuration(hashCode()));
            CrashLogger.release(builder);
        }
    }

    @Override
    protected void initTitleBar()
    {
        // The option menu must be inflated into the title bar before the title text and share
        // button can be looked up inside it.
        titleBar.setOptionMenu(LayoutInflater.from(this).inflate(R.layout.discover_title_menu_open_course, null));

        titleText = titleBar.findViewById(R.id.id_live_title_text);
        shareButton = (ImageView) titleBar.findViewById(R.id.id_live_right_option1);

        initIntroductionTitleBar();
    }

    public void shareFeedback(String channel)
    {
        // Called from the share dialog callbacks with a channel label; nothing is sent while the
        // error view still shows loading.
        if (errorView != null && !errorView.isLoading())
        {
            BiEventBuilder builder = new BiEventBuilder();
            builder.setEventName("Feedback");
            builder.setFeedbackType("Share");
            builder.setPageName(PageRegistry.getPageName(OpenCourseDetailActivity.class.getName()));
            builder.setPageContentId(scheduleDetail.getId());
            builder.setContentType("openCourse");
            builder.setTarget(channel);
            CrashLogger.release(builder);
        }
    }

    protected void initEvent()
    {
        // initEvent runs only after the first successful load, so the scroll and share handlers
        // start working only once scheduleDetail is set.
        titleBar.setOnItemClickListener(this::finish);
        scrollContent.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (scrollView, x, y, oldX, oldY) -> {
            updateTitleAlpha(y);
            // Under 50 px of scroll the header style applies; from 50 px on, the solid title bar
            // style applies.
            updateStatusBarStyle(y < 50);

            // indicatorHelper exists only when both tabs exist, so this guard keeps single-tab
            // pages from touching it.
            if (hasMultipleTabs())
            {
                indicatorHelper.syncScroll();
                updateIndicatorVisibility();
            }
        });
        shareButton.setOnClickListener(view -> loadShareInfo());
    }

    protected void showShareDialog(GetShareInfoResponse getShareInfoResponse)
    {
        // Callbacks that carry a channel label send a share feedback event; onLinkCopied and
        // onShareHelperSecond send none.
        BaseDialogFragment shareDialog = ShareDialog.newBottomShareDialog(this, getShareInfoResponse, new ShareDialog.ShareActionListener()
        {
            @Override
            public void onLinkCopied()
            {

            }

            @Override
            public void onShareHelperFirst()
            {
                shareFeedback("qq");
            }

            @Override
            public void onShareHelperSecond()
            {

            }

            @Override
            public void onShareHelperThird()
            {
                shareFeedback("moments");
            }

            @Override
            public void onSocialShare()
            {
                shareFeedback("wx");
            }
        });
        shareDialog.show(getSupportFragmentManager(), getSupportFragmentManager().getClass().getName());
    }

    @Override
    public void showError(String msg)
    {
        // Clears the share button and the reservation bar along with showing the no-data message.
        shareButton.setVisibility(View.GONE);
        errorView.onNoData(msg);
        reservationInfoView.setVisibility(View.GONE);
    }

    @Override
    public void onLoaded(LiveScheduleDetailResponse detail)
    {
        errorView.hideLoading();
        // On the first result the detail is kept and the page and its listeners are built once.
        // Later results, such as the reload after the video screen, replace the data and refresh
        // only the reservation bar, since the tabs and fragments already exist.
        if (scheduleDetail == null)
        {
            scheduleDetail = detail;
            initView();
            initEvent();
        }
        else
        {
            scheduleDetail = detail;
            refreshReservation();
        }

    }

    @Override
    public void onFailed(boolean isNetError, String msg)
    {
        errorView.hideLoading();
        // Before any data arrives, the whole page shows the error. After a successful load, a
        // network error blanks the page through showError, while other failures only hide the
        // reservation bar and leave the content shown.
        if (scheduleDetail == null)
        {
            showLoadError(isNetError, msg);
        }
        else
        {
            if (isNetError)
            {
                showError(msg);
            }
            else
            {
                reservationInfoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showLesson(final LessonDetailResponse lesson)
    {
        // Started with request code 1 so that onActivityResult reloads the schedule when the video
        // screen returns.
        startActivityForResult(OpenLiveVideoActivity.createIntent(this, 0, scheduleSerialNum, lesson.getId()), 1);
    }

    @Override
    public void clearLesson()
    {
    }

    /**
     * Tabs are built in display order: schedule, added only when there are lessons, then
     * introduction, which is always added, so tabCount is 1 or 2. With an empty lesson list there
     * is one tab and no indicator; otherwise there are two tabs and setupIndicator runs.
     */
    private void setupTabs()
    {
        List<CourseTab> tabs = new ArrayList<>();

        addScheduleTab(tabs);

        addIntroductionTab(tabs);

        tabCount = tabs.size();

        if (hasMultipleTabs())
        {
            setupIndicator(tabs);
        }
    }

    private boolean hasMultipleTabs()
    {
        return tabCount > 1;
    }

    private void addScheduleTab(List<CourseTab> tabs)
    {
        if (!ListUtil.isEmpty(scheduleDetail.getLessonDetail()))
        {
            tabs.add(new CourseTab(0, getString(R.string.live_course_schedule)));

            scheduleFragment = CourseScheduleFrag.newInstance(scheduleDetail, 4);
            // getArguments() must be non-null here, which holds only when newInstance has set an
            // arguments Bundle.
            scheduleFragment.getArguments().putBoolean("isIntroductionPage", true);
            replaceFragment(scheduleFragment, "scheduleFragTag");
        }
    }

    private void setupIndicator(List<CourseTab> tabs)
    {
        FragmentContainerHelper containerHelper = new FragmentContainerHelper();
        // The controller ties the fragments to positions in scrollContent. Items are added in the
        // same order as the tabs, so tab index i maps to item i.
        indicatorHelper = new TabIndicatorController(containerHelper, scrollContent);
        if (scheduleFragment != null)
        {
            indicatorHelper.addItem(scheduleFragment);
        }
        indicatorHelper.addItem(introductionFragment);

        setupNavigator(tabs, containerHelper);
    }

    private void addIntroductionTab(List<CourseTab> tabs)
    {
        tabs.add(new CourseTab(0, getString(R.string.course_introduction)));

        introductionFragment = CourseIntroductionFrag.newInstance(this.scheduleDetail);
        replaceFragment(introductionFragment, "interactionFragTag");
    }

    /**
     * Uses add rather than replace, so both fragments stay attached to content_fl together; the
     * tags must match the ones restoreFragments detaches.
     */
    private void replaceFragment(BaseFragment fragment, String tag)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_fl, fragment, tag);
        transaction.commit();
    }

    /**
     * Selecting a tab forwards its index to indicatorHelper.selectItem, which moves to the
     * matching fragment; the indicator bitmap is drawn 28 dp wide and 5 dp high.
     */
    private void setupNavigator(List<CourseTab> tabs, FragmentContainerHelper containerHelper)
    {
        TabTitleAdapter ctna = new TabTitleAdapter(tabs)
        {
            @Override
            public void onTabSelected(int index)
            {
                indicatorHelper.selectItem(index, true);
            }

            @Override
            public IPagerIndicator getIndicator(Context context)
            {
                ImageTabIndicator indicator = new ImageTabIndicator(context);

                indicator.setIndicatorBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.course_indicator_short),
                        UIUtil.dip2px(context, 28.0),
                        UIUtil.dip2px(context, 5.0));
                return indicator;
            }
        };

        ctna.setTextSizes(17f, 14f);

        final CommonNavigator cn = new CommonNavigator(this);
        // Adjust mode spreads the tabs across the indicator's width instead of letting them
        // scroll.
        cn.setAdjustMode(true);
        cn.setAdapter(ctna);

        magicIndicator.setNavigator(cn);
        // Attaching lets containerHelper move the indicator when the controller changes the
        // selected item.
        containerHelper.attachMagicIndicator(magicIndicator);
    }

    private void updateTitle()
    {
        // Names longer than 8 characters are cut to 8 plus "...", so "ABCDEFGHIJ" becomes
        // "ABCDEFGH...". An empty or null name keeps the text set in initIntroductionTitleBar.
        String courseName = scheduleDetail.getName();
        if (!TextUtils.isEmpty(courseName))
        {
            if (courseName.length() > 8)
            {
                courseName = courseName.substring(0, 8) + "...";
            }
            titleText.setText(courseName);
        }
        titleBarDividingLive.setVisibility(View.GONE);
    }

    /**
     * Outside 50 to 100 px the alpha is full; inside it rises linearly from 0 at 50 to 255 at 100.
     * For y = 75, the progress is (75 - 50) / 50 = 0.5 and the alpha is (int) 127.5 = 127.
     */
    private void updateTitleAlpha(float y)
    {
        if (y < 50 || y > 100)
        {
            titleAlpha = 255;
        }
        else
        {
            scrollProgress = (y - 50) / 50;
            titleAlpha = (int) (255 * scrollProgress);
        }
    }

    private void updateIndicatorVisibility()
    {
        // When the offset of item 0 is at or below zero, the indicator and divider are shown;
        // above zero they are hidden. INVISIBLE keeps their layout space, and the visibility
        // checks avoid resetting them on every scroll event.
        if (indicatorHelper.getScrollOffset(0) <= 0)
        {
            if (magicIndicator.getVisibility() == View.INVISIBLE)
            {
                magicIndicator.setVisibility(View.VISIBLE);
                divideLine.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (magicIndicator.getVisibility() == View.VISIBLE)
            {
                magicIndicator.setVisibility(View.INVISIBLE);
                divideLine.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Uses isNetworkError() to choose between the network-error and the API-error screen.
     */
    protected void showFailedState(String msg)
    {
        shareButton.setVisibility(View.GONE);
        errorView.hideLoading();
        if (isNetworkError())
        {
            errorView.onNetError();
        }
        else
        {
            errorView.onApiError(msg);
        }
    }

    /**
     * Network errors go to showError with its no-data view; other errors go to showFailedState.
     */
    public void showLoadError(boolean isNetError, String msg)
    {
        if (isNetError)
        {
            showError(msg);
        }
        else
        {
            showFailedState(msg);
        }
    }

    private void reportPageEnter()
    {
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("PageAction");
        builder.setPageAction("Enter");
        builder.setPageContentId(scheduleId);
        builder.setContentType("openCourse");
        builder.setPageName(PageRegistry.getPageName(OpenCourseDetailActivity.class.getName()));

        // The enter time is stored under hashCode() for onStop to read back.
        PageTracker.getInstance().recordEnterTime(hashCode(), System.currentTimeMillis());

        CrashLogger.release(builder);
    }

    private void readIntentExtras()
    {
        // A missing schoolId defaults to 0; missing string extras come back null.
        this.schoolId = getIntent().getIntExtra("schoolId", 0);
        this.scheduleId = getIntent().getStringExtra("scheduleId");
        this.scheduleSerialNum = getIntent().getStringExtra("scheduleSerialNum");
    }

    private void restoreFragments(Bundle savedInstanceState)
    {
        // Non-null only when the activity is being recreated from saved state.
        if (savedInstanceState != null)
        {
            LessonHelper.detachFragment(this, "interactionFragTag");
            LessonHelper.detachFragment(this, "scheduleFragTag");
        }
    }

    private void refreshReservation()
    {
        // The lesson type is set again on every refresh because onLoaded may supply a different
        // detail object, and needShowReservation reads that detail.
        scheduleDetail.setLessonType(4);

        if (scheduleDetail.needShowReservation())
        {
            reservationInfoView.setVisibility(View.VISIBLE);
            // The bar receives this activity along with the detail; it is hidden whenever
            // needShowReservation is false.
            reservationInfoView.setData(scheduleDetail, this);
        }
        else
        {
            reservationInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * The argument order is schoolId, scheduleSerialNum, scheduleId. The serial number drives the
     * schedule and share requests, while scheduleId only tags the analytics events.
     */
    public static Intent newIntent(Context context, final int schoolId, final String scheduleSerialNum, final
    String scheduleId)
    {
        Intent intent = new Intent(context, OpenCourseDetailActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("scheduleId", scheduleId);
        intent.putExtra("scheduleSerialNum", scheduleSerialNum);
        return intent;
    }
}
