/*
 * Main screen with three bottom tabs (discover, course, mine), switched by hiding and showing
 * fragments in one container. Course data comes from ClassDetailManager: loadCourses fetches it or
 * reuses the cache, and applyLoadMode then sets the course tab's visibility and possibly the
 * selected tab. After the update check, a user with a valid phone may see an advertisement dialog
 * that opens a campaign. The activity registers with EventBus on create and unregisters on
 * destroy, receiving MessageEvent through its generated proxy. It exits only on a second back
 * press within two seconds.
 */
package elearning.qsxt;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.example.messengerannotation.Receiver;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.titlebar.StatusBarUtil;

import edu.zalteno.qsxt.R;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.AdvertisementRequest;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.AdvertisementResponse;
import elearning.bean.response.CheckAppUpdatesResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.GetUserInfoResponse;
import elearning.bus.EventBus;
import elearning.bus.MessageEvent;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.support.NotificationPoller;
import elearning.qsxt.common.ui.DialogHelper;
import elearning.qsxt.common.userverify.AppUpdateManager;
import elearning.qsxt.course.coursecommon.fragment.CourseFragment;
import elearning.qsxt.course.coursecommon.manager.ClassDetailManager;
import elearning.qsxt.course.degree.activity.DialogActivity;
import elearning.qsxt.discover.action.CampaignEntryPresenter;
import elearning.qsxt.discover.fragment.DiscoverFragment;
import elearning.qsxt.mine.MineFrag;
import elearning.qsxt.mine.model.UserInfoManager;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.course.model.CourseManager;
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.util.dialog.BindPhoneTipsDialog;

import java.util.List;

public class MainActivity extends BasicActivity {
    /**
     * Selected tab: 1 discover, 2 course, 3 mine; stays 0 until the first selectTab.
     */
    protected int currentTab;

    @BindView(R.id.tab_discovery)
    TextView mDiscoveryTab;

    @BindView(R.id.tab_course)
    TextView mCourseTab;

    @BindView(R.id.tab_mine)
    TextView mMineTab;



    /**
     * Dot on the mine tab, shown when a newer app version exists.
     */
    @BindView(R.id.mine_dot)
    View mineDot;

    /**
     * Created once and reused, so repeated resumes show the same dialog instead of building new
     * ones.
     */
    private BindPhoneTipsDialog phoneBindDialog;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so onResume reads the refreshCourse flag of the newest
        // launch, not the first one.
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        initMainPage();
        NotificationPoller.getInstance().start();
        // register looks up MainActivity_MessengerProxy by name; without it no MessageEvent
        // handler is attached.
        EventBus.register(this, MainActivity.class);
    }



    private void initMainPage() {
        loadCourses(LoadMode.INIT);
        CacheManager.init();
        LocalCacheUtils.clearAbnormalLogin();
    }



    @Override
    protected boolean shouldInterceptUpdate(CheckAppUpdatesResponse response) {
        boolean shouldIntercept = false;

        // The dot follows the server's answer whether or not the prompt is intercepted.
        if (response.isNeedUpdate()) {
            mineDot.setVisibility(View.VISIBLE);
        } else {
            mineDot.setVisibility(View.GONE);
        }

        // When the user postponed this version and the update is not forced, the method returns
        // true and continues to onBack itself; otherwise it returns false without calling onBack.
        if (AppUpdateManager.getInstance().isDoLater(response.getVersion()) && !AppUpdateManager.getInstance().isForceUpdate()) {
            // 用户选择了稍后升级，且当前版本非强升
            shouldIntercept = true;
            onBack();
        }

        return shouldIntercept;
    }

    @Override
    protected void onUpdateCheckFinished() {
        // Hidden once the check is over, then onBack continues the start-up flow.
        mineDot.setVisibility(View.GONE);

        onBack();
    }



    private void onBack() {

        GetUserInfoResponse userInfo = UserInfoManager.getInstance().getUserInfo();
        // Without cached user info nothing happens; with it, only a user whose phone is valid
        // triggers the advertisement request.
        if (userInfo == null) {
            return;
        }

        if (userInfo.isPhoneValid()) {
            cancelNotifications();
        }

    }





    private void cancelNotifications() {
        // Requests the advertisement on the IO scheduler and handles it on the main thread; a
        // failed result or an error is dropped silently, so no dialog appears.
        InstanceCache.getInstance(ElearningRemoteApi.class)
                .getAdvertisement(new AdvertisementRequest(1))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<AdvertisementResponse>>() {
                    @Override
                    public void accept(JsonResult<AdvertisementResponse> result) {
                        if (result != null && result.isOk()) {
                            showAdvertisement(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {

                    }
                });
    }

    private void showAdvertisement(AdvertisementResponse data) {

        // Both values are required, since a tap opens resId and the dialog appears only after the
        // image loads.
        if (data == null || TextUtils.isEmpty(data.getResId()) || TextUtils.isEmpty(data.getImage())) {
            return;
        }

        final String resId = data.getResId();
        String image = data.getImage();

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.bubble_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.view_dialog_teacher_cert_ad, null);
        builder.setView(view);
        View closeView = view.findViewById(R.id.img_close);
        final ImageView contentView = (ImageView) view.findViewById(R.id.content_view);
        final AlertDialog dialog = builder.create();
        // Not cancelable, so back and outside taps leave it open; only the close view or a tap on
        // the image dismisses it.
        dialog.setCancelable(false);



        // The dialog is shown only from onResourceReady, so if the image fails to load it never
        // appears; returning false in both callbacks leaves Glide's default handling in place,
        // including setting the image.
        Glide.with(mContext)
                .load(image)
                .crossFade()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        dialog.show();
                        return false;
                    }
                }).into(contentView);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Tapping the image closes the dialog before openResource starts the campaign flow.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openResource(resId);
            }
        });
    }

    /**
     * 打开活动页面
     */
    public void openResource(String resId) {
        // The loading indicator is dismissed only when the presenter starts an activity; its
        // messages are routed to updateLoadingMessage instead.
        showLoading("请稍后");

        CampaignEntryPresenter campaignEntryPresenter = new CampaignEntryPresenter(new CampaignEntryPresenter.Navigator() {
            @Override
            public void showMessage(String message) {
                updateLoadingMessage(false, message);
            }

            @Override
            public void startActivity(Intent intent, Class clz) {
                dismissLoading();
                // The presenter supplies the intent and target class; the class is set here
                // against this activity's context.
                intent.setClass(mContext, clz);
                MainActivity.this.startActivity(intent);
            }
        });

        campaignEntryPresenter.enterCampaign(resId);
    }

    /**
     * 刷新是否有课程列表，决定是否显示课程标签
     */
    private void refreshCourseTab() {
        // With classes, the course tab is shown and selected (tab 2); without them it is hidden
        // and discover (tab 1) is selected.
        boolean hasCache = ClassDetailManager.getInstance().hasClasses();
        mCourseTab.setVisibility(hasCache ? View.VISIBLE : View.GONE);
        selectTab(hasCache ? 2 : 1);
    }


    /**
     * 每次返回本页的时候，刷新是否有课程和是否有新版本
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Cached course info is kept only while the discover tab is current.
        if (currentTab != 1) {
            // 如果当前不是发现页，那么清除缓存的课程信息
            LocalCacheUtils.clearCourseInfo();
        }


        GetUserInfoResponse userInfo = UserInfoManager.getInstance().getUserInfo();
        // Missing user info counts as valid, so the bind-phone dialog appears only for a loaded
        // user whose phone is not valid.
        boolean isValid = userInfo == null || userInfo.isPhoneValid();
        if (!isValid) {
            if (phoneBindDialog == null) {
                phoneBindDialog = DialogHelper.showBindPhoneDialog(this);
            }
            phoneBindDialog.show();
        }
        mineDot.setVisibility(AppUpdateManager.getInstance().hasNewVersion() ? View.VISIBLE : View.GONE);

        // The flag is removed after reading, so a later resume with the same intent does a plain
        // RESUME instead of refreshing again.
        boolean refresh = getIntent().getBooleanExtra("refreshCourse", false);
        getIntent().removeExtra("refreshCourse");
        loadCourses(refresh ? LoadMode.REFRESH : LoadMode.RESUME);
    }

    /**
     * Holds the running course load; loadCourses ignores new requests while it is not disposed,
     * and onDestroy disposes it.
     */
    private Disposable loadDisposable;

    private void loadCourses(final LoadMode mode) {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            // 当前正在加载中
            return;
        }

        // RESUME with cached classes skips the network; every other case reloads behind a loading
        // indicator.
        if (mode == LoadMode.RESUME && ClassDetailManager.getInstance().hasClasses()) {
            // 直接应用缓存
            applyLoadMode(mode);
        } else {
            showDefaultLoading();
            loadDisposable = ClassDetailManager.getInstance()
                    .loadCatalogHistory()
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(new Consumer<JsonResult<List<GetClassDetailResponse>>>() {
                        @Override
                        public void accept(JsonResult<List<GetClassDetailResponse>> result) {
                            // A failed result and an error both fall back to restoreClasses, so
                            // applyLoadMode runs either way and dismisses the loading indicator.
                            if (result != null && result.isOk()) {
                                ClassDetailManager.getInstance().setClasses(result.getData());
                            } else {
                                // 恢复上一次缓存
                                ClassDetailManager.getInstance().restoreClasses();
                            }

                            applyLoadMode(mode);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            ClassDetailManager.getInstance().restoreClasses();
                            applyLoadMode(mode);
                        }
                    });
        }
    }


    private void applyLoadMode(final LoadMode mode) {
        dismissLoading();

        // INIT and REFRESH choose the tab again from the class data; RESUME only updates the
        // course tab's visibility and keeps the current tab selected.
        switch (mode) {
            case INIT:
            case REFRESH:
                refreshCourseTab();
                break;
            case RESUME:
                mCourseTab.setVisibility(ClassDetailManager.getInstance().hasClasses() ? View.VISIBLE : View.GONE);
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    /**
     * The mine tab is wired through tab_mine_container rather than its text view.
     */
    @OnClick({R.id.tab_discovery, R.id.tab_course, R.id.tab_mine_container})
    public void clickTab(View view) {
        switch (view.getId()) {
            case R.id.tab_discovery:
                selectTab(1);
                break;
            case R.id.tab_course:
                selectTab(2);
                break;
            case R.id.tab_mine_container:
                selectTab(3);
                break;
        }
    }

    private void resetTabColors() {
        // Puts all three tabs in the unselected colour and icon before selectTab highlights one.
        mDiscoveryTab.setTextColor(getResources().getColor(R.color.tabitem_text_unpressed));
        mDiscoveryTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_find_n, 0, 0);

        mCourseTab.setTextColor(getResources().getColor(R.color.tabitem_text_unpressed));
        mCourseTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_class_n, 0, 0);

        mMineTab.setTextColor(getResources().getColor(R.color.tabitem_text_unpressed));
        mMineTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_me_n, 0, 0);

    }

    private DiscoverFragment discoverFragment;
    private CourseFragment courseFragment;
    private Fragment mineFragment;

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Captures fragments the FragmentManager attaches, as after recreation, so selectTab shows
        // them instead of adding a second copy to the container.
        if (courseFragment == null && fragment instanceof CourseFragment) {
            courseFragment = (CourseFragment) fragment;
        }

        if (discoverFragment == null && fragment instanceof DiscoverFragment) {
            discoverFragment = (DiscoverFragment) fragment;
        }

        if (mineFragment == null && fragment instanceof MineFrag) {
            mineFragment = fragment;
        }
    }

    /**
     * Switches tabs in one transaction: every existing fragment is hidden first, then the chosen
     * one is added on first use or shown; a position other than 1 to 3 leaves every fragment
     * hidden.
     */
    private void selectTab(int postion) {

        // Course info is cleared on every switch; case 1 then stores a fresh request.
        LocalCacheUtils.clearCourseInfo();
        resetTabColors();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideAllFragments(transaction);
        currentTab = postion;
        switch (postion) {
            case 1:
                StatusBarUtil.statusBarLightMode(this);
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverFragment();
                    transaction.add(R.id.id_content, discoverFragment);
                } else {
                    transaction.show(discoverFragment);
                }
                mDiscoveryTab.setTextColor(getResources().getColor(R.color.tabitem_text_pressed));
                mDiscoveryTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_find_s, 0, 0);

                CourseDetailRequest request = new CourseDetailRequest();
                // Discover always stores a request with school type "qsdx" in LocalCacheUtils.
                request.setSchoolType("qsdx");
                LocalCacheUtils.saveCourseDetailRequest(request);
                break;
            case 2:
                StatusBarUtil.StatusBarDarkMode(this);

                if (courseFragment == null) {
                    courseFragment = new CourseFragment();
                    transaction.add(R.id.id_content, courseFragment);
                } else {
                    transaction.show(courseFragment);
                    // An existing course fragment reloads its courses each time it is shown again;
                    // a newly added one is not told to reload here.
                    courseFragment.reloadCourses();
                }
                mCourseTab.setTextColor(getResources().getColor(R.color.tabitem_text_pressed));
                mCourseTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_class_s, 0, 0);

                break;
            case 3:
                StatusBarUtil.statusBarLightMode(this);
                if (mineFragment == null) {
                    mineFragment = new MineFrag();
                    transaction.add(R.id.id_content, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                mMineTab.setTextColor(getResources().getColor(R.color.tabitem_text_pressed));
                mMineTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_me_s, 0, 0);
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the state has been saved,
        // such as from a late load callback, at the cost that this change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        hideFragment(transaction, discoverFragment);
        hideFragment(transaction, courseFragment);
        hideFragment(transaction, mineFragment);
    }

    protected void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed here, so the default back handling never closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void handleBackPress() {
        // Exit needs two presses within 2000 ms: after a press at 10000 ms, a press at 11500
        // finishes (1500 ≤ 2000), while one at 12500 shows the toast again and restarts the
        // window. Because the field starts at 0, the first press always shows the toast.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        //       启动时清除课程信息
        LocalCacheUtils.clearCourseInfo();
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        discoverFragment = null;
        courseFragment = null;
        mineFragment = null;
        // The pending course load is disposed so its callback cannot touch a destroyed screen, and
        // unregister disposes this instance's main-thread subscription.
        CourseManager.getInstance().release();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        EventBus.unregister(this, MainActivity.class);

    }

    /**
     * How loadCourses was triggered; it decides both whether the cache may be used and how
     * applyLoadMode updates the tabs.
     */
    enum LoadMode {
        INIT,
        RESUME,
        REFRESH;
    }


    /**
     * Called on the main thread through MainActivity_MessengerProxy.reveive__MAIN; the message
     * value is handed to DialogActivity as an intent extra.
     */
    @Receiver
    public void reveive(MessageEvent messageEvent) {
        Intent intent = new Intent(this,DialogActivity.class);
        intent.putExtra("",messageEvent.getValue());
        startActivity(intent);


    }

}
