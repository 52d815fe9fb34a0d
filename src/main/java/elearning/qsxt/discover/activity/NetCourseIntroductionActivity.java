/*
 * Shows the introduction page of a network course. It loads the catalog detail and fills a header
 * and a tab strip of stacked fragments: catalog, an optional teacher list, then recommendations.
 * An action button either adds the course for the user or opens the main screen once it is added.
 * initData drives the flow: it shows loading, checks purchase state, then stores catalogDetail and
 * courseDetail before initView builds the views, tabs and scroll listener. The added flag is
 * shared by the purchase check, the add request and the click handler. Lifecycle callbacks start
 * and stop a study timer, and report page stay only after the detail has loaded.
 */
package elearning.qsxt.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.PurchaseRequest;
import elearning.bean.response.CatalogDetailResponse;
import elearning.disposable.MainActivity;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.analytics.SimplePageSource;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.tabindicator.ImageTabIndicator;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.adapter.TabTitleAdapter;
import elearning.qsxt.behavior.BehaviorRelatedManager;
import elearning.qsxt.behavior.CatalogTreeManager;
import elearning.qsxt.callback.ItemViewProvider;
import elearning.qsxt.catalog.CatalogDetailLoader;
import elearning.qsxt.catalog.IndicatorScrollHelper;
import elearning.qsxt.catalog.TabIndicatorController;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.coursecommon.model.OfferManager;
import elearning.qsxt.discover.fragment.CourseCategoryFragment;
import elearning.qsxt.discover.fragment.MoreRecommendFragment;
import elearning.qsxt.discover.fragment.TeacherInfoListFrag;
import elearning.qsxt.discover.view.NetCourseFeedBackView;
import elearning.qsxt.discover.view.bottotmview.DiscoverFreeBottomView;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.utils.CourseStudyTimer;
import elearning.qsxt.utils.SeenKeySet;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

import com.obrario.libbase.bll.ServiceManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class NetCourseIntroductionActivity extends DiscoverCourseBaseIntroductionActivity {


    /**
     * These views are assigned from the layout by NetCourseIntroductionActivity_ViewBinding and
     * set back to null by its unbind.
     */
    NestedScrollView scrollContent;
    TextView addCourseBtn;
    MagicIndicator magicIndicator;
    MagicIndicator fakeRecommendIndicator;
    ImageView customerService;
    NetCourseFeedBackView courseFeedBackView;
    View divideLine;
    DiscoverFreeBottomView freeBottomView;

    /**
     * Links the tab indicator to the scroll position. It is created in initTabs, and initEvent's
     * scroll listener calls it, so initTabs must run before initEvent.
     */
    private TabIndicatorController scrollPresenter;
    /**
     * Drives the pinned copy of the recommend indicator. Its top margin is derived in initTabs
     * from scrollPresenter's offset.
     */
    private IndicatorScrollHelper recommendPresenter;

    private CatalogDetailResponse catalogDetail;
    private CatalogDetailResponse.ResourceCourseDetail courseDetail;
    /**
     * True once the course is known to be the user's, either from the purchase check or from a
     * successful add request. It decides whether the action button adds the course or navigates,
     * and which button id is tracked.
     */
    private boolean added;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_net_course_introduction;
    }


    //添加课程
    private void initAddResourceWindow() {
        // Disabling the button blocks a second purchase request while one is in flight; both the
        // success and the error callbacks re-enable it.
        addCourseBtn.setClickable(false);
        PurchaseRequest purchaseRequest = new PurchaseRequest();
        purchaseRequest.setProductId(catalogId);
        purchaseRequest.setPayType(6);

        // The request runs on the io scheduler, chosen through SchedulerHelper, and results come
        // back on the main thread, where the button and toasts are updated.
        ServiceManager
                .getService(ElearningRemoteApi.class)
                .purchase(purchaseRequest)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(result -> {
                    addCourseBtn.setClickable(true);
                    if (result.isOk()) {
                        added = true;
                        addCourseBtn.setText(ResourceUtils.getString(R.string.already_add_course));
                        ToastUtil.toast(CApplication.getAppContext(), getString(R.string.account_add_yleearning_course_success));
                        // Raises the static MainActivity.needRefreshCourse flag only after a
                        // successful add.
                        MainActivity.needRefreshCourse = true;
                    } else {
                        // TextUtils.isEmpty covers both null and empty server messages, so either
                        // falls back to the generic try-later text.
                        showToast(TextUtils.isEmpty(result.getMessage()) ? getString
                                (R.string.tip_noData_error_later) : result.getMessage());
                    }
                }, throwable -> {
                    addCourseBtn.setClickable(true);
                    // Network failures show the no-network text; every other error shows the
                    // generic try-later text.
                    showToast(getString(isNetworkError() ? R.string.tip_no_network : R.string.tip_noData_error_later));
                });
    }


    /**
     * Reads catalogDetail, so it relies on the detail having loaded before the action button is
     * clicked.
     */
    private void trackAddCourseClick() {
        BiEventBuilder eventBuilder = new BiEventBuilder();
        eventBuilder.setEventName("PageAction");
        eventBuilder.setPageAction("Click");
        eventBuilder.setPageName(PageRegistry.getPageName(NetCourseIntroductionActivity.class.getName()));
        eventBuilder.setHasWatchedVideo(SeenKeySet.containsKey(catalogDetail.getId()));
        eventBuilder.setContentName(catalogDetail.getName());
        eventBuilder.setPageName(getPageName());
        eventBuilder.setContentType(getContentType());
        eventBuilder.setContentIndex(0);
        // This runs right after the click handler starts the asynchronous add request, so on a
        // first add, added is still false and AddCourseButton is reported.
        eventBuilder.setButtonId(added?"StudyButton":"AddCourseButton");
        eventBuilder.setResourceTag(getString(R.string.course_tag));
        eventBuilder.setContentName(catalogDetail.getName());
        eventBuilder.setContentId(catalogDetail.getId());
        CrashLogger.release(eventBuilder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the login launch in onViewClicked. After a successful login the
        // purchase state is checked again, unless the course is already marked as added.
        if (requestCode == 1
                && resultCode == RESULT_OK
                && data.getBooleanExtra("isLogined", false)) {
            if (!added) {
                refreshAddCourseButton();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retry is wired before the first load so that an error screen can restart initData.
        setSwipeBackEnable(false);
        setupRetry();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the course tree that initData handed to the CatalogTreeManager singleton.
        CatalogTreeManager.getInstance().release();
    }

    private void setupRetry() {
        // A retry reruns the full load, including the purchase-state check.
        errorMsgComponent.setRetryListener(this::initData);
    }

    private void showLoadFailure() {
        // Shows a network error when there is no connection, and otherwise the catalog-not-exist
        // message; in both cases the error view is then made visible.
        if (isNetworkError()) {
            errorMsgComponent.onNetError();
        } else {
            errorMsgComponent.onNoData(getString(R.string.tip_course_catalog_not_exist));
        }
        errorMsgComponent.setErrorVisible(true);
    }

    private void goToMainAndRefresh() {
        // Stores this catalog as the default class before launching MainActivity with the
        // refreshCourse extra set.
        CourseClassManager.getInstance().saveDefaultClass(0, 0, 0, catalogId, 0, 8);
        Intent startMainIntent = new Intent(this, MainActivity.class);
        startMainIntent.putExtra("refreshCourse", true);
        startActivity(startMainIntent);
    }

    private void initData() {
        errorMsgComponent.showLoading();
        // The purchase check runs in parallel with the catalog load, so the button label can
        // update before or after the page content appears.
        refreshAddCourseButton();
        new CatalogDetailLoader(new CatalogDetailLoader.CatalogDetailCallback() {
            @Override
            public void onLoaded(CatalogDetailResponse response) {
                errorMsgComponent.hideLoading();
                errorMsgComponent.setErrorVisible(false);
                // A null response is treated the same way as a load error.
                if (response != null) {
                    catalogDetail = response;
                    courseDetail = catalogDetail.getCourseDetail();
                    // Updates the stored time for this catalog's behavior item, then hands the
                    // network course tree to CatalogTreeManager, whose contents are released in
                    // onDestroy.
                    BehaviorRelatedManager.getInstance().updateUpdatedTime(catalogDetail.getBehaviorRelatedItem(14), catalogDetail.getId(), 14);
                    CatalogTreeManager.getInstance().setCourseList(courseDetail.getNetworkCourseResTree());
                    initView();
                } else {
                    showLoadFailure();
                }
            }

            @Override
            public void onError(String msg) {
                errorMsgComponent.hideLoading();
                showLoadFailure();
            }
        }).loadCatalog(catalogId, 8);
    }

    private void initEvent() {
        // Every scroll event syncs the tab selection, updates the title alpha and passes true to
        // applyTitleBarStyle while scrollY is below 50. For example, scrollY 30 passes true and
        // scrollY 80 passes false. It then toggles the top indicator and updates the pinned
        // recommend indicator.
        scrollContent.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            scrollPresenter.syncScroll();
            updateScrollAlpha(scrollY);
            applyTitleBarStyle((scrollY < 50));
            applyDefaultTitleBar();
            if (catalogDetail != null && recommendPresenter != null) {
                recommendPresenter.updatePinnedVisibility();
            }
        });
    }

    private void initView() {
        // 255 is full opacity, so the title starts fully opaque.
        titleAlpha = 255;
        super.setShareParams(true, 8, 18);
        super.setTitle(getString(R.string.rs_introduction));
        super.setTitle(getString(R.string.rs_introduction));

        customerService.setVisibility(View.VISIBLE);
        courseFeedBackView.setVisibility(View.VISIBLE);
        freeBottomView.setVisibility(View.VISIBLE);

        courseFeedBackView.bindData(catalogDetail, 14);
        if (null != catalogDetail) {
            courseFeedBackView.setCourseInfo(PageRegistry.getPageName(NetCourseIntroductionActivity.class.getName()),
                catalogDetail.getId(), "course");
        }
        loadCoverImage(catalogDetail.getCoverImg());

        // Order matters: initTabs creates scrollPresenter and recommendPresenter, which the scroll
        // listener added by initEvent uses.
        initTopView();
        initTabs();
        initEvent();
        // onStart restarts the timer when the page returns, and onStop ends it when the activity
        // finishes.
        if (catalogDetail != null) {
            CourseStudyTimer.startCourse(catalogId,
                PageRegistry.getPageName(NetCourseIntroductionActivity.class.getName()), catalogDetail.getPrimaryCategory(), catalogDetail.getSecondCategory());
        }
    }

    private void initTopView() {
        detailTopView
                .setResourceTitle(catalogDetail.getName())
                .setResourceDescription(catalogDetail.getDescription())
                .setTags(catalogDetail.getTags())
                .setResourceCount(getString(R.string.pv))
                .checkFoldable();
    }

    //初始化各种tab
    private void initTabs() {
        // The same helper is given to the controller and to the MagicIndicator, so tab selection
        // and scrolling stay in step.
        FragmentContainerHelper mIndicatorHelper = new FragmentContainerHelper();
        scrollPresenter = new TabIndicatorController(mIndicatorHelper, scrollContent);

        // Tabs and fragments are added in the same order, so a tab's position matches the
        // controller's item index. Without teacher info, position 0 is the catalog and position 1
        // is the recommendations, even though that tab's CourseTab id is 2.
        List<CourseTab> tabList = new ArrayList<>();
        tabList.add(new CourseTab(0, getString(R.string.rs_catalog)));
        addFragment(CourseCategoryFragment.newInstance(catalogDetail.getId(), courseDetail.getName(), "", ""));
        if (hasTeacherInfo()) {
            tabList.add(new CourseTab(1, getString(R.string.rs_teacher)));
            addFragment(TeacherInfoListFrag.newInstance(catalogDetail.getCourseDetail().getTeacherInfo()));
        }
        tabList.add(new CourseTab(2, getString(R.string.rs_also_like)));
        MoreRecommendFragment mMoreRecommendFragment = new MoreRecommendFragment();
        // For example, an offset of 400px at density 3 gives 400 − 84 = 316px.
        int topMargin = scrollPresenter.getOffset() - DensityUtil.dp2px(28);
        recommendPresenter = new IndicatorScrollHelper(topMargin, scrollContent, fakeRecommendIndicator);
        mMoreRecommendFragment.setPageHelper(recommendPresenter);
        Bundle args = new Bundle();
        args.putString("resourceId", catalogDetail.getId());
        args.putInt("resourceType", 8);
        mMoreRecommendFragment.setArguments(args);
        addFragment(mMoreRecommendFragment);

        setupTabIndicator(tabList, mIndicatorHelper);
    }

    private boolean hasTeacherInfo() {
        return courseDetail != null && !ListUtil.isEmpty(courseDetail.getTeacherInfo());
    }

    private void addFragment(BaseFragment fragment) {
        // The cast requires every fragment passed here to implement ItemViewProvider. Registering
        // the item before adding the fragment keeps the indexes in tab order. All fragments go
        // into the same frame_layout container, stacked in the order they are added.
        scrollPresenter.addItem((ItemViewProvider) fragment);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.add(R.id.frame_layout, fragment);
        mFragmentTransaction.commit();
    }

    private void setupTabIndicator(List<CourseTab> tabs, FragmentContainerHelper indicatorHelper) {
        TabTitleAdapter adapter = new TabTitleAdapter(tabs) {
            @Override
            public void onTabSelected(int position) {
                // Tab position maps straight to the controller item index built by addFragment.
                scrollPresenter.selectItem(position, true);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                ImageTabIndicator indicator = new ImageTabIndicator(context);
                // The indicator bitmap is scaled to 28 by 5 dp.
                indicator.setIndicatorBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.course_top_tab_indic_img),
                    UIUtil.dip2px(context, 28), UIUtil.dip2px(context, 5));
                return indicator;
            }
        };
        adapter.setTextSizes(17, 14);

        CommonNavigator navigator = new CommonNavigator(this);
        // In adjust mode the tabs share the navigator width evenly instead of scrolling.
        navigator.setAdjustMode(true);
        navigator.setAdapter(adapter);
        magicIndicator.setNavigator(navigator);
        indicatorHelper.attachMagicIndicator(magicIndicator);
    }


    private void applyDefaultTitleBar() {
        // The top indicator and divider show only while the first item's scroll offset is zero or
        // less. For example, an offset of −10 shows them and 20 hides them. The visibility checks
        // skip redundant updates on each scroll event.
        if (scrollPresenter.getScrollOffset(0) <= 0) {
            if (magicIndicator.getVisibility() == View.INVISIBLE) {
                magicIndicator.setVisibility(View.VISIBLE);
                divideLine.setVisibility(View.VISIBLE);
            }
        } else {
            if (magicIndicator.getVisibility() == View.VISIBLE) {
                magicIndicator.setVisibility(View.INVISIBLE);
                divideLine.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start, catalogDetail is still null because loading is asynchronous, so
        // initView starts the timer instead.
        if (errorMsgComponent == null || errorMsgComponent.isErrorShowing()) {
            return;
        }
        if (catalogDetail != null) {
            CourseStudyTimer.startCourse(catalogId,
                    PageRegistry.getPageName(NetCourseIntroductionActivity.class.getName()), catalogDetail.getPrimaryCategory(), catalogDetail.getSecondCategory());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Before the detail loads there are no categories to report. When finishing, the timer is
        // ended unless the error view is showing or catalogId is empty; otherwise, the page stay
        // is reported.
        if (catalogDetail == null) {
            return;
        }
        if (this.isFinishing()) {
            if (errorMsgComponent == null || errorMsgComponent.isErrorShowing() || TextUtils.isEmpty(catalogId)) {
                return;
            }
            CourseStudyTimer.endCourse(catalogId, PageRegistry.getPageName(NetCourseIntroductionActivity.class.getName()),
                    catalogDetail.getPrimaryCategory(), catalogDetail.getSecondCategory());
            return;
        }
        PageTracker.getInstance().reportStayWithExtras(PageRegistry.getPageName(NetCourseIntroductionActivity.class.getName()), new SimplePageSource(catalogId, "qsdxNetCourse"), catalogDetail.getPrimaryCategory(), catalogDetail.getSecondCategory());
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.action_btn:
                // Anonymous users are sent to login with request code 1, which onActivityResult
                // handles; no click event is tracked on this path.
                if (UserManager.getInstance().isAnonymous()) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 1);
                } else {
                    if (added) {
                        goToMainAndRefresh();
                    } else {
                        initAddResourceWindow();
                    }
                    trackAddCourseClick();
                }
                break;
            case R.id.customer_service:
                // Reports a QAButton click event before opening the help and feedback screen.
                BiEventBuilder biEventBuilder = new BiEventBuilder();
                biEventBuilder.setEventName("PageAction");
                biEventBuilder.setPageAction("Click");
                biEventBuilder.setPageName(PageRegistry.getPageName(this));
                biEventBuilder.setPageName(getPageName());
                biEventBuilder.setContentType(getContentType());
                biEventBuilder.setContentName(getString(R.string.head_line_title2));
                biEventBuilder.setContentIndex(0);
                biEventBuilder.setButtonId("QAButton");
                CrashLogger.release(biEventBuilder);
                startActivity(new Intent(this, HelpFeedbackActivity.class));
                break;
        }
    }

    /**
     * 刷新添加课程的按钮
     */
    private void refreshAddCourseButton() {
        // For anonymous users only the label is reset and added is left unchanged. Logged-in users
        // have the button disabled until OfferManager answers, and a positive answer sets added.
        if (UserManager.getInstance().isAnonymous()) {
            addCourseBtn.setText(getString(R.string.rs_add_course));
        } else {
            addCourseBtn.setClickable(false);
            OfferManager.getInstance().checkPurchaseType(catalogId, 5, new OfferManager.PurchaseCallback() {
                @Override
                public void onResult(boolean isPurchase) {
                    addCourseBtn.setClickable(true);
                    if (isPurchase) {
                        added = true;
                        addCourseBtn.setText(getString(R.string.already_add_course));
                    } else {
                        addCourseBtn.setText(getString(R.string.rs_add_course));
                    }
                }
            });
        }
    }
}
