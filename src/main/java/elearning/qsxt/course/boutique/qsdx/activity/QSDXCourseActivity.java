/*
 * Course detail screen showing the cover, the name, a tab pager of courseware, material and
 * exercise pages, and a purchase bar kept in step with purchase state. onCreate sets up the views
 * and the pay listener, then cancelNotifications reads the cached course request and checks
 * purchase, and either hides the bar or fetches the best offer before initData builds the pager
 * and indicator, registers for course-detail callbacks and starts loading. When
 * CourseDetailManager finishes, onDone stores the detail and loadQuizzes fetches quizzes, after
 * which buildTabs decides which tabs exist. The activity registers with CourseDetailManager,
 * ScrollStateNotifier and DownloadManager; onDestroy removes the course-detail listener, disposes
 * subscriptions and resets the other two.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseDetailResponse;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.SearchQuizResponse;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.fragment.CourseMaterialFragment;
import elearning.qsxt.course.boutique.qsdx.fragment.CoursewareFragment;
import elearning.qsxt.course.boutique.qsdx.fragment.ExerciseCategoryFrag;
import elearning.qsxt.course.boutique.qsdx.view.PayBottomCommonView;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.coursecommon.model.OfferManager;
import elearning.qsxt.course.adapter2.TabNavigatorAdapter;
import elearning.qsxt.course.download.DownloadManager;
import elearning.qsxt.course.download.ScrollStateNotifier;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.image.ImageLoader;
import elearning.qsxt.utils.image.ImageRequest;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class QSDXCourseActivity extends BasicActivity implements ScrollStateNotifier.ScrollStateListener,
        DoneCallback, DownloadManager.DownloadListener2 {

    ImageView mCourseCover;
    TextView mCourseName;
    TextView mStudyNumber;
    MagicIndicator magicIndicator;
    PayBottomCommonView payBottom;
    ImageView chat;
    CustomViewPager mViewpager;
    RelativeLayout contentContainer;
    TwinklingRefreshLayout refreshLayout;


    /**
     * Previous tab name, sent as the source tab in analytics; null before the first switch.
     */
    private String lastTabName;
    /**
     * One instance per tab, created lazily and reused by createTabFragment.
     */
    private Fragment exerciseFragment;
    private CourseMaterialFragment materialFragment;
    private CoursewareFragment coursewareFragment;
    private ErrorMsgComponent errorComponent;
    private CoursePagerAdapter pagerAdapter;
    private TabNavigatorAdapter tabAdapter;

    /**
     * Read from the local cache in cancelNotifications; onChatClick checks it for null because a
     * click may come first.
     */
    private CourseDetailRequest courseDetailRequest;
    /**
     * Null until onDone receives a detail; buildTabs reads it.
     */
    private CourseDetailResponse courseDetailResponse;
    /**
     * Its paused flag is set once a purchase is confirmed, and the order-result path skips the
     * purchase check when it is already set.
     */
    private DownloadManager accessManager;
    private Offer offer;

    private final List<CourseTab> tabs = new ArrayList<>();
    private final List<CourseQuizResponse> quizzes = new ArrayList<>();
    /**
     * Holds the quiz request so onDestroy can dispose it and no result is delivered afterwards.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    public String getLocalClassName() {
        return getString(2131756245);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Refreshes the courseware list only when the download index changed.
            case 101:
                if (coursewareFragment != null && DownloadManager.getInstance().hasIndexChanged()) {
                    coursewareFragment.refreshList();
                }
                break;
            // Result of the order screen started in initEvent; on a confirmed purchase the bar is
            // hidden, the flag set and download listeners notified.
            case 1001:
                if (accessManager.isPaused()) {
                    return;
                }
                OfferManager.getInstance().checkPurchaseType(courseDetailRequest.getCatalogId(), 3, new OfferManager.PurchaseCallback() {
                    @Override
                    public void onResult(boolean hasPurchased) {
                        if (hasPurchased) {
                            hidePurchaseBar();
                            accessManager.setPaused(true);
                            accessManager.notifyListeners();
                        }
                    }
                });
                break;
            case 10004:
                // The study record is flushed only when the result carries a non-empty ID.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("ID"))) {
                    ServiceManager.getService(StudyRecordManager.class).flushRecord();
                }
                break;
        }
    }

    /**
     * courseDetailRequest must be set here before initData, because loadCourseDetail sends it.
     * initData runs inside the callback, so the pager is built only after the purchase check
     * answers.
     */
    private void cancelNotifications() {
        courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        OfferManager.getInstance().checkPurchaseType(courseDetailRequest.getCatalogId(), 3, new OfferManager.PurchaseCallback() {
            @Override
            public void onResult(boolean hasPurchased) {
                if (hasPurchased) {
                    hidePurchaseBar();
                    accessManager.setPaused(true);
                } else {
                    startCustomHomepage();
                }
                initData();
            }
        });
    }

    private void loadCourseDetail() {
        CourseDetailManager.getInstance().loadCourseDetail(courseDetailRequest);
    }

    /**
     * On success stores the offer, later passed to the order screen, and shows the bar with its
     * price; on error hides the bar.
     */
    private void startCustomHomepage() {
        OfferManager.getInstance().fetchBestOffer(courseDetailRequest.getCatalogId(), new OfferManager.OfferResultCallback() {
            @Override
            public void onOfferLoaded(Offer bestOffer) {
                offer = bestOffer;
                showPurchaseBar();
            }

            @Override
            public void onError(String error) {
                hidePurchaseBar();
            }
        });
    }

    /**
     * Runs searchQuiz on the io scheduler and handles it on the main thread. Non-empty rows
     * replace quizzes; an empty or failed result keeps the previous list. buildTabs runs on
     * success and error alike, so the loading state is always cleared.
     */
    private void loadQuizzes() {
        disposables.add(ServiceManager.getService(ElearningRemoteApi.class).searchQuiz(new SearchQuizRequest())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
                               @Override
                               public void accept(JsonResult<SearchQuizResponse> result) {
                                   if (result.isOk() && result.getData() != null && !ListUtil.isEmpty(result.getData().getRows())) {
                                       quizzes.clear();
                                       quizzes.addAll(result.getData().getRows());

                                   }
                                   buildTabs();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable e) {
                                   buildTabs();
                               }
                           }
                ));
    }

    private void hidePurchaseBar() {
        payBottom.setVisibility(View.GONE);
        chat.setVisibility(View.GONE);
    }

    private void showPurchaseBar() {
        showBottomBar();
        payBottom.updatePrice(offer);
    }

    /**
     * Tab order is videos (id 1), materials (id 3), quizzes (id 2), and only non-empty sections
     * get a tab. Example: videos and quizzes but no materials give tabs [1, 2], with exercises at
     * position 1. Needs courseDetailResponse non-null, which onDone ensures, and the adapters
     * created by initData.
     */
    private void buildTabs() {
        tabs.clear();
        if (!ListUtil.isEmpty(courseDetailResponse.getVideos())) {
            tabs.add(new CourseTab(1, getString(2131755526)));
        }
        if (!ListUtil.isEmpty(courseDetailResponse.getMaterials())) {
            tabs.add(new CourseTab(3, getString(2131756084)));
        }
        if (!ListUtil.isEmpty(quizzes)) {
            tabs.add(new CourseTab(2, getString(2131756397)));
        }
        pagerAdapter.notifyDataSetChanged();
        tabAdapter.notifyDataSetChanged();
        errorComponent.hideLoading();
    }

    /**
     * Positions map straight onto tabs, rebuilt by buildTabs before each notifyDataSetChanged.
     */
    class CoursePagerAdapter extends FragmentPagerAdapter {
        CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createTabFragment(tabs.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getName();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }
    }

    /**
     * Returns the cached fragment for ids 1 and 3; returns null for any id other than 1, 2 and 3,
     * which buildTabs never creates.
     */
    private Fragment createTabFragment(CourseTab tab) {
        switch (tab.getId()) {
            case 1:
                if (coursewareFragment == null) {
                    coursewareFragment = new CoursewareFragment();
                }
                return coursewareFragment;
            case 3:
                if (materialFragment == null) {
                    materialFragment = new CourseMaterialFragment();
                }
                return materialFragment;
            case 2:
                if (exerciseFragment == null) {
                    exerciseFragment = new ExerciseCategoryFrag();
                }
                // The exercise fragment gets fresh arguments on each call, carrying the current
                // quiz list and school type 3.
                Bundle bundle = new Bundle();
                bundle.putSerializable("quizList", (Serializable) quizzes);
                bundle.putInt("school_type", 3);
                exerciseFragment.setArguments(bundle);
                return exerciseFragment;
        }
        return null;
    }

    private void showBottomBar() {
        payBottom.setVisibility(View.VISIBLE);
        chat.setVisibility(View.VISIBLE);
    }

    private void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    private void initData() {
        pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(pagerAdapter);
        tabAdapter = new TabNavigatorAdapter(tabs) {
            @Override
            public void onTabSelected(int position) {
                // On the material and courseware tabs pull-to-refresh is allowed only while the
                // list cannot scroll; other tabs always allow it.
                switch (tabs.get(position).getId()) {
                    case 3:
                        refreshLayout.setEnableRefresh(!materialFragment.isListScrollable());
                        break;
                    case 1:
                        refreshLayout.setEnableRefresh(!coursewareFragment.isListScrollable());
                        break;
                    default:
                        refreshLayout.setEnableRefresh(true);
                        break;
                }
                trackTabSwitch(tabs.get(position).getName());
                mViewpager.setCurrentItem(position);
            }
        };
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.25F);
        // Adjust mode spreads the tabs, at most three, evenly across the width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(tabAdapter);
        magicIndicator.setNavigator(navigator);

        ViewPagerHelper.bind(magicIndicator, mViewpager);

        // The listener is added before loading starts, so the onDone for this load cannot be
        // missed.
        CourseDetailManager.getInstance().addListener(this);
        loadCourseDetail();
    }

    private void initEvent() {
        payBottom.setPayListener(new PayBottomCommonView.PayListener() {
            @Override
            public void onPayClick() {
                // Anonymous users are sent to login instead of the order screen.
                if (UserManager.getInstance().isAnonymous()) {
                    openLogin();
                    return;
                }
                Intent intent = new Intent(QSDXCourseActivity.this, OrderConfirmActivity.class);
                intent.putExtra("currentOffer", offer);
                intent.putExtra("classType", 4);
                // Request code 1001 is matched in onActivityResult to re-check the purchase.
                startActivityForResult(intent, 1001);
            }
        });
    }

    private void initView() {
        errorComponent = new ErrorMsgComponent(this, contentContainer);
        // Loading stays visible until buildTabs hides it.
        errorComponent.showLoading();
        // Keeps two pages on each side alive; with at most three tabs every page stays created.
        mViewpager.setOffscreenPageLimit(2);
        magicIndicator.setBackgroundColor(Color.WHITE);

        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Reloading the detail ends in onDone, which stops the refresh animation.
                loadCourseDetail();
            }

        });
        // Cover URL comes from the "coverImg" extra, with a placeholder resource shown until it
        // loads.
        ImageRequest imageRequest = new ImageRequest(getIntent().getStringExtra("coverImg"), mCourseCover, 2131231939);
        ImageLoader.getInstance().enqueue(imageRequest);

        ScrollStateNotifier.getInstance().addListener(this);
        accessManager = DownloadManager.getInstance();
        accessManager.addListener(this);
    }

    /**
     * initView must run before cancelNotifications, whose callback uses payBottom and
     * accessManager set up there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        cancelNotifications();
    }

    public void onChatClick(View view) {
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("PageAction");
        builder.setEventName("Click");
        builder.setPageName(PageRegistry.getPageName(this));
        // Sends an empty course id when the request is not loaded yet.
        builder.setCourseId(courseDetailRequest == null ? "" : courseDetailRequest.getCourseId());
        builder.setContentName(getString(2131755485));
        builder.setContentIndex(0);
        builder.setButtonId("QAButton");
        CrashLogger.release(builder);

        startActivity(new Intent(this, HelpFeedbackActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CourseDetailManager.getInstance().removeListener(this);
        disposables.dispose();
        DownloadManager.getInstance().reset();
        ScrollStateNotifier.getInstance().reset();
    }

    @Override
    protected int getContentViewResId() {
        return 2131492971;
    }

    @Override
    protected String getTitleBarTitle() {
        return "\u8bfe\u7a0b\u8be6\u60c5";
    }

    @Override
    public void onStateChanged() {
        // Hides the purchase bar whenever this state callback fires.
        hidePurchaseBar();
    }

    @Override
    public void onDone() {
        // Finishes the refresh first so the spinner also stops on the null path.
        refreshLayout.finishRefreshing();
        courseDetailResponse = CourseDetailManager.getInstance().getCourseDetail();

        // With no detail only a toast is shown; tabs are not rebuilt and loading stays visible.
        if (courseDetailResponse == null) {
            showToast(getResources().getString(2131756583));
            return;
        }

        mCourseName.setText(courseDetailResponse.getName());
        loadQuizzes();
    }

    @Override
    public void onScrollStateChanged(ScrollStateNotifier.ScrollState state) {
        switch (state) {
            // SCROLLING_DOWN_ENABLE turns pull-to-refresh off and SCROLLING_DOWN_DISABLE turns it
            // back on, so the refresh gesture and list scrolling don't compete; other states leave
            // it unchanged.
            case SCROLLING_DOWN_ENABLE:
                refreshLayout.setEnableRefresh(false);
                break;
            case SCROLLING_DOWN_DISABLE:
                refreshLayout.setEnableRefresh(true);
                break;
        }
    }


    /**
     * Logs the new tab with the previous one as its source, then stores the new name for the next
     * event; the first event's source is null.
     */
    private void trackTabSwitch(String tabName) {
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("PageAction");
        builder.setEventName("SwitchTab");
        builder.setTab(tabName);
        builder.setSourceTab(lastTabName);
        builder.setPageName(PageRegistry.getPageName(QSDXCourseActivity.class.getName()));
        CrashLogger.release(builder);
        lastTabName = tabName;
    }
}
