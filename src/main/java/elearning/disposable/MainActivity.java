/*
 * Hosts the home screen's three tabs (1 discover, 2 course, 3 mine) and picks which one to show
 * from whether the user has classes. onCreate starts a one-time INIT class load, notification
 * polling and event registration. Each onResume uploads pending study records, re-shows the
 * bind-phone notice while the phone is invalid, and then refreshes, jumps to discover or runs a
 * RESUME check depending on intent extras. Every tab change goes through selectTab, which hides
 * all fragments and shows or lazily adds one in a single transaction. Update checks end in an
 * optional advertisement dialog; tapping it opens content through CampaignLauncher.
 */
package elearning.disposable;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.fragment.CustomDialog;
import com.obrario.libcommon.dialog.listener.OnViewClickListener;
import com.obrario.libcommon.dialog.module.DialogBaseBuilder;
import com.obrario.libcommon.dialog.view.BindViewHolder;
import com.obrario.libcommon.titlebar.StatusBarUtil;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libbase.bll.ServiceManager;

import common.InitActivity;

import app.config.AppConfig;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.AdvertisementRequest;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.AdvertisementResponse;
import elearning.bean.response.CheckAppUpdatesResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.GetUserInfoResponse;
import elearning.event.EventBus;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.utils.NotificationManager2;
import elearning.qsxt.common.permission.PermissionIntroHelper;
import elearning.qsxt.common.privacy.PrivacyPolicyDialog;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.common.update.UpdateManager;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.common.userverify.activity.QsdxBindPhoneActivity;
import elearning.qsxt.course.coursecommon.fragment.CourseFragment;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.discover.fragment.DiscoverFragment;
import elearning.qsxt.discover.quickstudy.QuickStudyEntranceView;
import elearning.qsxt.discover.quickstudy.QuickStudyManager;
import elearning.qsxt.mine.MineFrag;
import elearning.qsxt.mine.activity.WebUrlOrDataActivity;
import elearning.qsxt.mine.studymission.MineRewardRepository;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.course.model.CourseManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 主页
 */
public class MainActivity extends BasicActivity implements NotificationManager2.NotificationListener, MineFrag.ManifestListener {
    /**
     * Tells hideAllFragments what to do once loading ends: INIT and REFRESH choose the starting
     * tab, RESUME only toggles the course tab, and DISCOVER does nothing.
     */
    enum LoadMode {
        INIT,
        RESUME,
        REFRESH,
        DISCOVER
    }

    /**
     * Static flag consumed by selectTab(2): when it is set and the course fragment already exists,
     * that call runs startRefreshing and clears it. onResume also clears it when a refreshCourse
     * extra triggers a REFRESH load.
     */
    public static boolean needRefreshCourse = false;
    /**
     * Intent extra key whose int value handleIntent passes to selectTab; -1 or an absent extra
     * means no change.
     */
    public static String selectTabKey = "selectTab";

    @BindView(R.id.tab_discovery)
    TextView mDiscoveryTab;
    @BindView(R.id.tab_course)
    TextView mCourseTab;
    @BindView(R.id.tab_mine)
    TextView mMineTab;
    @BindView(R.id.bt_mine_dot)
    View mineDot;
    @BindView(R.id.dialog_layer)
    View dialogLayerView;
    @BindView(R.id.quick_study_entrance)
    QuickStudyEntranceView quickStudyEntranceView;
    /**
     * 1 is discover, 2 is course and 3 is mine; the value stays 0 until the first selectTab call.
     */
    protected int currentTab;
    private DiscoverFragment discoverFragment;
    private CourseFragment courseFragment;
    /**
     * Typed as Fragment, but this class only ever stores MineFrag instances here.
     */
    private Fragment mineFragment;

    /**
     * Built once by showBindPhoneNotice and kept so onResume can show it again.
     */
    private BaseDialogFragment noticeDialog;

    /**
     * While this is non-null and not disposed, a class load is running and loadData refuses to
     * start another.
     */
    private Disposable loadDisposable;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getStatusBarColorRes() {
        return org.geometerplus.zlibrary.ui.android.R.color.transparent;
    }

    @Override
    protected void initTitleBar() {
    }

    /**
     * Set when a back press shows the exit toast; the starting value of 0 means the first press
     * always shows the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * The advertisement is shown only when the result is non-null and ok; any error is swallowed
     * and nothing is shown.
     */
    private void loadAdvertisement() {
        ServiceManager.getService(ElearningRemoteApi.class)
                .getAdvertisement(new AdvertisementRequest(1))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<AdvertisementResponse>>() {
                    @Override
                    public void accept(JsonResult<AdvertisementResponse> result) {
                        if (result != null) {
                            if (result.isOk()) {
                                showAdvertisement(result.getData());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     * 重置底部导航标签为未选中样式
     */
    private void resetTabStyles() {
        mDiscoveryTab.setTextColor(getResources().getColor(R.color.app_bottom_bar_color));
        mDiscoveryTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.discovery_tab_add_unselect, 0, 0);
        mCourseTab.setTextColor(getResources().getColor(R.color.app_bottom_bar_color));
        mCourseTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.course_tab_add_unselect, 0, 0);
        mMineTab.setTextColor(getResources().getColor(R.color.app_bottom_bar_color));
        mMineTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mine_tab_add_unselect, 0, 0);
    }

    @Override
    public void onManifestVisibilityChanged(boolean visible) {
        if (visible) {
            dialogLayerView.setVisibility(View.VISIBLE);
        } else {
            dialogLayerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUnreadChanged(int unread) {
        if (unread > 0) {
            mineDot.setVisibility(View.VISIBLE);
        } else {
            mineDot.setVisibility(View.GONE);
        }
    }

    /**
     * Fragments the system restores attach during super.onCreate, before initData can reach
     * selectTab. The fields adopt them, so selectTab shows them instead of adding second copies.
     * Only the first instance of each type is kept, and a restored MineFrag gets this activity as
     * its listener again.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (courseFragment == null && fragment instanceof CourseFragment) {
            courseFragment = (CourseFragment) fragment;
        }
        if (discoverFragment == null && fragment instanceof DiscoverFragment) {
            discoverFragment = (DiscoverFragment) fragment;
        }
        if (mineFragment == null && fragment instanceof MineFrag) {
            ((MineFrag) fragment).setManifestListener(this);
            mineFragment = fragment;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);//不能使用左滑退出
        // initData starts the INIT load, and its completion picks the starting tab through
        // initView.
        initData();
        NotificationManager2.getInstance().addListener(this);
        NotificationManager2.getInstance().startPolling();
        EventBus.register(this, MainActivity.class);
        PrivacyPolicyDialog.showIfNeeded(this);
        PermissionIntroHelper.showIntroIfNeeded(this);
        // InitActivity opens on top each time this activity is created.
        startActivity(new Intent(this, InitActivity.class));
        MineRewardRepository.getInstance().fetchReward();
        QuickStudyManager.getInstance().setStudyChangeListener(new QuickStudyManager.StudyChangeListener() {
            @Override
            public void onStudyChanged() {
                quickStudyEntranceView.loadLatestStudyRecord();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing an unfinished load keeps its callbacks from touching this destroyed activity's
        // views.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        discoverFragment = null;
        courseFragment = null;
        mineFragment = null;
        CourseManager.getInstance().release();
        EventBus.unregister(this, MainActivity.class);
        NotificationManager2.getInstance().removeListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that back() alone decides, through its two-second rule, whether
        // to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets the onResume that follows read the new extras, such as refreshCourse and
        // show_discover, instead of the ones from launch.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServiceManager.getService(StudyRecordManager.class).uploadPendingCurrent();
        // Cached course info survives a resume only when the course tab is current.
        if (this.currentTab != 1) {
            LocalCacheUtils.clearCourseInfo();
        }

        // The first time, this builds the notice; on later resumes it re-shows it only if it isn't
        // already visible.
        if (!UserManager.getInstance().isPhoneValid()) {
            if (noticeDialog == null) {
                showBindPhoneNotice();
            } else if (!noticeDialog.isVisible()) {
                noticeDialog.show(getSupportFragmentManager(), MainActivity.class.getName());
            }
        }

        // Each extra is removed once read, so a later resume with the same intent does not repeat
        // its action. refreshCourse takes priority over show_discover. With neither, a RESUME load
        // runs, which skips the request when classes are already cached.
        boolean needRefreshCourse = getIntent().getBooleanExtra("refreshCourse", false);
        getIntent().removeExtra("refreshCourse");
        if (needRefreshCourse) {
            MainActivity.needRefreshCourse = false;
            loadData(LoadMode.REFRESH);
        } else {
            boolean showDiscover = getIntent().getBooleanExtra("show_discover", false);
            getIntent().removeExtra("show_discover");
            if (showDiscover) {
                // Switches straight to discover with no class load, then has the fragment post its
                // first-tab event.
                selectTab(1);
                if (discoverFragment != null) {
                    discoverFragment.postFirstTabEvent();
                }
            } else {
                loadData(LoadMode.RESUME);
            }
        }
    }

    @Override
    protected void onStart() {
        // Runs on every return to the foreground: course info is cleared and the quick-study
        // entrance reloads its latest record before super.onStart.
        LocalCacheUtils.clearCourseInfo();
        quickStudyEntranceView.loadLatestStudyRecord();
        super.onStart();
    }

    @Override
    protected void onNoUpdate() {
        // This and a skipped, non-forced update both end in loadAdvertisementIfPhoneValid, which may show
        // the advertisement.
        loadAdvertisementIfPhoneValid();
    }

    /**
     * 打开内容
     *
     * @param contentId
     */
    public void openContent(String contentId) {
        // The progress dialog stays up until CampaignLauncher calls back. An error dismisses it
        // with a toast; a destination class is set on the launcher's intent before that intent is
        // started.
        showProgressDialog();
        new CampaignLauncher(new CampaignLauncher.Navigator() {
            @Override
            public void showError(String error) {
                dismissProgressWithToast(false, error);
            }

            @Override
            public void navigateTo(Intent intent, Class clazz) {
                hideProgress();
                intent.setClass(activityContext, clazz);
                startActivity(intent);
            }
        }).launchCampaign(contentId);
    }

    /**
     * Only called from onNewIntent. Arriving from a study-mission detail page with action 2
     * selects the first class flagged as mission-recommended and opens the course tab, returning
     * at once. If the list is empty or none is flagged, it opens discover instead. In every other
     * case a selectTab extra other than -1 is applied next, so it overrides that discover
     * fallback; an index outside 1 to 3 hides every fragment and shows none.
     */
    private void handleIntent(Intent intent) {
        boolean from = intent.getBooleanExtra("from_study_mission_detail_page", false);
        int studyMissionAction = intent.getIntExtra("study_mission_action", -1);
        if (from && studyMissionAction == 2) {
            List<GetClassDetailResponse> list = CourseClassManager.getInstance().getClassList();
            if (!ListUtil.isEmpty(list)) {
                for (GetClassDetailResponse getClassDetailResponse : list) {
                    if (getClassDetailResponse.isStudyMissionRecommend()) {
                        CourseClassManager.getInstance().setCurrentClass(getClassDetailResponse, 0);
                        selectTab(2);
                        return;
                    }
                }
            }
            selectTab(1);
        }
        int tabIndex = intent.getIntExtra(selectTabKey, -1);
        if (tabIndex != -1) {
            selectTab(tabIndex);
        }
    }

    /**
     * 版本已被跳过且不是强制更新时不再提示更新
     *
     * @param entity
     * @return 返回 true 表示已处理
     */
    @Override
    protected boolean interceptUpdate(CheckAppUpdatesResponse entity) {
        //判断当前版本是否跳过
        if (UpdateManager.getInstance().isDoLater(entity.getVersion())) {
            //不是强制更新
            if (!UpdateManager.getInstance().isForceUpdate()) {
                // A skipped, non-forced version counts as handled, and the ad check runs in place
                // of the prompt. Otherwise, returning false leaves the update to the caller.
                loadAdvertisementIfPhoneValid();
                return true;
            }
        }
        return false;
    }

    private void loadAdvertisementIfPhoneValid() {
        // If there is no cached user info, or the phone is invalid, no advertisement request is
        // made.
        GetUserInfoResponse userInfoResponse = UserManager.getInstance().getUserInfoDetail();
        if (userInfoResponse != null && userInfoResponse.isPhoneValid()) {
            loadAdvertisement();
        }
    }

    /**
     * Both the resource id and the image URL must be non-empty. The dialog is built here but shown
     * only from Glide's onResourceReady, so a failed image load never shows it; returning false
     * from both callbacks leaves Glide to set the image itself. The dialog cannot be cancelled, so
     * it closes only through the close button or a tap on the image, which also opens the resource
     * through openContent.
     */
    private void showAdvertisement(AdvertisementResponse advertisementResponse) {
        if (advertisementResponse != null) {
            if (!TextUtils.isEmpty(advertisementResponse.getResId()) && !TextUtils.isEmpty(advertisementResponse.getImage())) {
                final String resId = advertisementResponse.getResId();
                String image = advertisementResponse.getImage();

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_ad_pre_image, null);
                builder.setView(view);
                final View closeBtn = view.findViewById(R.id.dialog_close);
                final ImageView imageView = (ImageView) view.findViewById(R.id.advertisement_image_view);
                final AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                DrawableTypeRequest<String> requestBuilder = Glide.with(activityContext).load(image);
                requestBuilder.dontTransform();
                requestBuilder.listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        dialog.show();
                        return false;
                    }
                });
                requestBuilder.into(imageView);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        openContent(resId);
                    }
                });
            }
        }
    }

    @OnClick({R.id.tab_course, R.id.tab_discovery, R.id.tab_mine_layout})
    public void clickTab(View view) {
        switch (view.getId()) {
            case R.id.tab_course:
                selectTab(2);
                break;
            case R.id.tab_discovery:
                selectTab(1);
                break;
            case R.id.tab_mine_layout:
                selectTab(3);
                break;
        }
    }

    private void loadData(final LoadMode mode) {
        // A load that is already running makes this return, so a mode requested meanwhile is
        // dropped rather than queued. RESUME with cached classes makes no request. Otherwise a
        // null or not-ok result, or an error, falls back to reloadClasses. Every outcome then
        // refreshes the quick-study entrance and ends in hideAllFragments(mode), which also
        // dismisses the progress dialog shown here.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            return;
        }
        if (mode == LoadMode.RESUME && CourseClassManager.getInstance().hasClasses()) {
            hideAllFragments(mode);
            return;
        }
        showProgressDialog();
        loadDisposable = CourseClassManager.getInstance().fetchClassDetails()
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<List<GetClassDetailResponse>>>() {
                    @Override
                    public void accept(JsonResult<List<GetClassDetailResponse>> result) {
                        if (result != null && result.isOk()) {
                            CourseClassManager.getInstance().updateClasses(result.getData());
                        } else {
                            CourseClassManager.getInstance().reloadClasses();
                        }
                        quickStudyEntranceView.loadLatestStudyRecord();
                        hideAllFragments(mode);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        CourseClassManager.getInstance().reloadClasses();
                        quickStudyEntranceView.loadLatestStudyRecord();
                        hideAllFragments(mode);
                    }
                });
    }

    private void hideAllFragments(LoadMode mode) {
        // No fragment is hidden here: the progress dialog is dismissed and the mode decides
        // whether the tab is chosen again.
        hideProgress();
        switch (mode) {
            case INIT:
            case REFRESH:
                initView();
                break;
            case RESUME:
                // RESUME keeps the current tab and only re-checks whether the course tab is
                // visible.
                mCourseTab.setVisibility(CourseClassManager.getInstance().hasClasses() ? View.VISIBLE : View.GONE);
                break;
            case DISCOVER:
                break;
        }
    }

    private void initView() {
        //有课程时显示课程页，否则显示发现页
        boolean hasData = CourseClassManager.getInstance().hasClasses();
        mCourseTab.setVisibility(hasData ? View.VISIBLE : View.GONE);
        selectTab(hasData ? 2 : 1);
    }

    private void back() {
        // The toast is shown at time t. A press at t + 1500 ms finishes, and so does one at
        // exactly t + 2000 ms. A press at t + 2500 ms shows the toast again and restarts the
        // window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.toast(this, "再按一次退出程序");
        } else {
            finish();
        }
    }

    private void initData() {
        loadData(LoadMode.INIT);
        CacheManager.init();
        setStatusBarVisible(false);
    }

    private void selectTab(int index) {
        // Every call clears cached course info, unstyles all tabs and hides all three fragments.
        // It then shows or lazily adds the chosen fragment, styles its tab and commits once. A
        // reused course fragment reloads its presenter data and, if needRefreshCourse is set,
        // refreshes first and clears the flag. Discover stores an empty CourseDetailRequest.
        LocalCacheUtils.clearCourseInfo();
        resetTabStyles();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        // onResume reads this value to decide whether cached course info survives.
        this.currentTab = index;
        switch (this.currentTab) {
            case 1:
                setStatusBarColor(Color.WHITE);
                StatusBarUtil.StatusBarDarkMode(this);
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverFragment();
                    transaction.add(R.id.fragment_content, discoverFragment);
                } else {
                    transaction.show(discoverFragment);
                }
                mDiscoveryTab.setTextColor(getResources().getColor(com.obrario.libcommon.R.color.theme_green));
                mDiscoveryTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.discovery_tab_add_select, 0, 0);
                LocalCacheUtils.saveCourseDetailRequest(new CourseDetailRequest());
                break;
            case 2:
                setStatusBarColor(Color.WHITE);
                StatusBarUtil.StatusBarDarkMode(this);
                if (courseFragment == null) {
                    courseFragment = new CourseFragment();
                    transaction.add(R.id.fragment_content, courseFragment);
                } else {
                    transaction.show(courseFragment);
                    if (MainActivity.needRefreshCourse) {
                        courseFragment.startRefreshing();
                        MainActivity.needRefreshCourse = false;
                    }
                    courseFragment.reloadPresenterData();
                }
                mCourseTab.setTextColor(getResources().getColor(com.obrario.libcommon.R.color.theme_green));
                mCourseTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.course_tab_add_select, 0, 0);
                break;
            case 3:
                setStatusBarColor(Color.TRANSPARENT);
                StatusBarUtil.StatusBarDarkMode(this);
                if (mineFragment == null) {
                    // The listener must be set here: mineFragment is already non-null when the
                    // commit below attaches this fragment, so onAttachFragment skips it.
                    mineFragment = new MineFrag();
                    ((MineFrag) mineFragment).setManifestListener(this);
                    transaction.add(R.id.fragment_content, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                mMineTab.setTextColor(getResources().getColor(com.obrario.libcommon.R.color.theme_green));
                mMineTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mine_tab_add_select, 0, 0);
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        hideFragment(transaction, discoverFragment);
        hideFragment(transaction, courseFragment);
        hideFragment(transaction, mineFragment);
    }

    protected void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        // Tabs that were never opened have no fragment yet.
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    private void showBindPhoneNotice() {
        DialogBaseBuilder builder = new CustomDialog.Builder()
                .setLayoutRes(R.layout.dialog_prighomepage_privacy_policy)   //布局
                .setCancelAble(false)
                .setCancelableOutside(false)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog spans 80% of the screen width, so a device 1080 px wide gives an 864 px
        // dialog.
        double widthScale = 0.8;
        int width = (int) (DisplayUtil.getDeviceWidth(this) * widthScale);
        noticeDialog = builder.setWidth(width)
                .addOnClickListener(R.id.privacy_policy, R.id.dialog_middle_btn, R.id.dialog_next)   // 设置点击事件 可多个
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BaseDialogFragment baseFragment, BindViewHolder holder, View view) {
                        // Every click, including the link to the notice page at url.web plus
                        // /sec.html, dismisses the dialog after acting. The instance stays in
                        // noticeDialog, so the next onResume shows it again while the phone is
                        // invalid.
                        int viewId = view.getId();
                        switch (viewId) {
                            case R.id.privacy_policy:
                                Intent intent = new Intent(MainActivity.this, WebUrlOrDataActivity.class);
                                intent.putExtra("title", "明德教育网络安全通知函");
                                intent.putExtra("contentUrl", AppConfig.getEnvProperties().get("url.web") + "/sec.html");
                                MainActivity.this.startActivity(intent);
                                break;
                            case R.id.dialog_middle_btn:
                                goToLogin();
                                break;
                            case R.id.dialog_next:
                                Intent bindPhoneIntent = new Intent(MainActivity.this, QsdxBindPhoneActivity.class);
                                MainActivity.this.startActivity(bindPhoneIntent);
                                break;
                            default:
                                break;
                        }
                        baseFragment.dismiss();
                    }
                })
                .create();
        noticeDialog.show(getSupportFragmentManager(), MainActivity.class.getName());
    }

}
