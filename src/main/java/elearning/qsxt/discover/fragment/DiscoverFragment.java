/*
 * Builds the discover page from a list of components described by the server. Each component
 * becomes a child fragment, stacked in order in the page container, and the fragment manages the
 * loading and error states around them. Page data comes from the HomePageManager cache first and
 * from the network otherwise; onDone renders again when the cache later holds a newer version.
 * Scrolling drives sticky copies of the search bar and tab indicator, which are created lazily in
 * the top container and shown or hidden against the scroll offset. Separately, the reminder dots
 * on the study mission and study report entrance images are refreshed on start and whenever the
 * fragment is shown again.
 */
package elearning.qsxt.discover.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ListUtil;

import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.GetUserInfoResponse;
import elearning.bean.response.MineRewardResponse;
import elearning.bean.response.StudyReport;
import elearning.bean.response.component.BaseComponent;
import elearning.bean.response.component.DCPageResponse;
import elearning.bean.response.component.Exercise;
import elearning.bean.response.component.Image;
import elearning.bean.response.component.NavIcons;
import elearning.bean.response.component.OpenClass;
import elearning.bean.response.component.RecommendContent;
import elearning.bean.response.component.RecommendList;
import elearning.bean.response.component.RecommendTabs;
import elearning.bean.response.component.ResourceArea;
import elearning.bean.response.component.SearchBar;
import elearning.bean.response.component.Swipe;
import elearning.bean.response.component.Tabs;
import elearning.bean.response.component.TopSearch;
import elearning.event.EventBus;
import elearning.event.payload.message.MarkerEvent;
import elearning.event.payload.message.SignalEvent;
import elearning.event.payload.message.StringEvent;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.common.bean.TabItem;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.home.model.HomePageManager;
import elearning.qsxt.discover.component.banner.BannerFragment;
import elearning.qsxt.discover.component.brand.BrandFragment;
import elearning.qsxt.discover.component.entrancy.EntranceCategoryFragment;
import elearning.qsxt.discover.component.entrancy.ScrollEntranceCategoryFragment;
import elearning.qsxt.discover.component.exercise.ExerciseFragment;
import elearning.qsxt.discover.component.hotwords.HotWordsFragment;
import elearning.qsxt.discover.component.openclass.OpenClassFragment;
import elearning.qsxt.discover.component.recommend.RecommendComponentFragmentTab;
import elearning.qsxt.discover.component.recommend.RecommendComponentItemFragment;
import elearning.qsxt.discover.component.resourceblock.ClickResourceBlockComponentFragment;
import elearning.qsxt.discover.component.resourceblock.ScrollResourceBlockComponentFragment;
import elearning.qsxt.discover.component.search.SearchFragment;
import elearning.qsxt.discover.component.tab.TabFragment;
import elearning.qsxt.discover.component.tab.TabIndicatorFragment;
import elearning.qsxt.discover.custom.activity.CustomHomepageActivity;
import elearning.qsxt.discover.studyreport.StudyReportDetailActivity;
import elearning.qsxt.discover.view.BindAccountView;
import elearning.qsxt.discover.view.TrackBehaviorScrollView;
import elearning.qsxt.mine.studymission.StudyMissionDetailActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.cache.GlobalCache;
import elearning.qsxt.utils.cache.userbind.BindHideFlag;
import elearning.qsxt.utils.misc.ClickThrottle;
import elearning.qsxt.utils.misc.ListenerRegistry;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements DoneCallback so HomePageManager can notify it of new page data; the listener is added
 * in onViewCreated and removed in onDestroyView.
 */
public class DiscoverFragment extends TrackedFragment implements DoneCallback {
    /**
     * Package-private like the view fields below. It is set in renderPage when a Tabs component
     * has items, and bindTabIndicator uses it to attach the indicators.
     */
    TabFragment tabFragment;
    private ErrorMsgComponent errorMsgComponent;
    private FragmentManager childFragmentManager;
    private SearchFragment searchFragment;
    /**
     * Sticky copy of the search bar. It is created on the first scroll past the inline bar and
     * reset to null by clearChildFragments, so each render starts without one.
     */
    private SearchFragment stickySearchFragment;
    private TabIndicatorFragment tabIndicatorFragment;
    private TabIndicatorFragment stickyTabIndicatorFragment;
    /**
     * Stored for indicators built later. setTabSelectListener is applied only when an indicator is
     * created, so setting this afterwards does not reach indicators that already exist.
     */
    private TabIndicatorFragment.TabSelectListener tabIndicatorCallback;
    private Tabs tabs;
    private SearchBar searchBar;
    /**
     * Tab names shared by the inline and sticky indicators. They are filled from HomePageManager's
     * selected tabs, not from the Tabs component's own items.
     */
    private List<TabItem> tabItems = new ArrayList<>();
    private boolean tabsEditable = false;
    /**
     * Version of the page last rendered. Because it starts at 0, onDone renders any cached page
     * whose version is above 0.
     */
    private int pageVersion = 0;
    /**
     * Set in onAttach and cleared in onDetach; used to build the error component and for the
     * network check in onError.
     */
    private Activity activity;

    View emptyPaddingView; // 占位点，适配显示状态

    RelativeLayout emptyContainer; // 整个空布局，用于加载、错误显示

    TrackBehaviorScrollView scrollView; // 滚动布局

    LinearLayout topContainer; // 吸顶组件的容器

    BindAccountView bindAccountView;

    ImageView studyReportEntranceImg;

    ImageView studyMissionEntranceImgView;

    // 判断是否应该显示学习中心提醒点点，如果不显示就再判断学习报告入口
    private void refreshStudyMissionEntrance() {
        // Anonymous users see neither entrance dot, and no request is made for them.
        if (UserManager.getInstance().isAnonymous()) {
            studyMissionEntranceImgView.setVisibility(View.GONE);
            studyReportEntranceImg.setVisibility(View.GONE);
            return;
        }

        // When the cached flag rules out the mission dot, the report entrance is checked instead.
        if (!LocalCacheUtils.shouldShowStudyEntrance()) {
            studyMissionEntranceImgView.setVisibility(View.GONE);
            refreshStudyReportEntrance();
            return;
        }

        // A mission dot that is already showing is left alone and no new request is made; the
        // report entrance is not refreshed in that case either.
        if (studyMissionEntranceImgView.getVisibility() == View.VISIBLE) {
            return;
        }

        //学习中心提醒点点策略：
        // 类型为2或3的任务进度达到第一条规则的阈值时，显示提醒
        ServiceManager.getService(ElearningRemoteApi.class)
                .getMineReward()
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only rules of type 2 or 3 are checked. Each is matched against progress
                    // items of the same type, and the progress is compared with the first rule
                    // detail's threshold. Example: a type 2 rule whose first threshold is 5 and a
                    // type 2 progress of 6 show the dot, while a progress of 4 does not.
                    if (response.isOk() && response.getData() != null){
                        MineRewardResponse info = response.getData();

                        List<MineRewardResponse.ProgressItem> progressList = info.getProgressList();
                        List<MineRewardResponse.Rule> ruleList = info.getRules();

                        if (!ListUtil.isEmpty(progressList) &&!ListUtil.isEmpty(ruleList)) {

                            for (MineRewardResponse.Rule rule : ruleList) {
                                if (rule.getType() != 2 &&
                                        rule.getType()!= 3) {
                                    continue;
                                }

                                for (MineRewardResponse.ProgressItem progressItem : progressList) {
                                    if (progressItem.getType() != rule.getType()) {
                                        continue;
                                    }

                                    if (!ListUtil.isEmpty(rule.getRuleDetails()) &&
                                            progressItem.getProgress() >= rule.getRuleDetails().get(0).getThreshold()) {
                                        studyMissionEntranceImgView.setVisibility(View.VISIBLE);
                                        // Returning from the lambda here skips the report-entrance
                                        // check, so this path turns on at most one of the two
                                        // dots.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // Reached on a response that is not ok, on missing data, on empty lists, or
                    // when no threshold is met. The error consumer does nothing, so after a failed
                    // request both images keep their current visibility.
                    refreshStudyReportEntrance();
                }, ignore -> {});
    }

    private void refreshStudyReportEntrance() {

        // Today's date, formatted as yyyyMMdd and parsed to an int so it fits the integer date
        // parameter of getStudyReport.
        int currentTime = Integer.parseInt(DateUtil.getDate(System.currentTimeMillis(), "yyyyMMdd"));
        ServiceManager.getService(ElearningRemoteApi.class)
                .getStudyReport(20200224, currentTime)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<StudyReport>>() {
                    @Override
                    public void accept(JsonResult<StudyReport> response) throws Exception {
                        // Drops the result if the view was destroyed while the request ran,
                        // because the image fields may no longer be bound.
                        if (isViewDestroyed) {
                            return;
                        }

                        // The dot is considered only when the report list has more than one entry;
                        // otherwise it is hidden.
                        if (response.getData().getReportList().size() > 1){
                            Date date = new Date();
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);

                            // 1：周日，2：周一，3：周二
                            int week = cal.get(Calendar.DAY_OF_WEEK);

                            // The last click time is stored under a key that includes the user id,
                            // so each user has their own value. A value of 0 means no click is
                            // recorded.
                            long clickTime = GlobalCache.getLongValue(
                                    "click_study_report_entrance_time" + UserManager.getInstance().getUserId());

                            boolean timeEnable = true;
                            if (clickTime != 0) {
                                Calendar valueCal = Calendar.getInstance();
                                valueCal.setTime(new Date(clickTime));
                                // A click counts as this week's only when the week-of-year matches
                                // and the gap is under seven days, so the same week number in
                                // another year does not hide the dot. Example: a click on Monday,
                                // checked on Tuesday of the same week, gives timeEnable false and
                                // keeps the dot hidden.
                                if (cal.get(Calendar.WEEK_OF_YEAR) == valueCal.get(Calendar.WEEK_OF_YEAR)
                                        && Math.abs(cal.getTimeInMillis() - valueCal.getTimeInMillis()) < 7L * 24 * 60 * 60 * 1000) {
                                    timeEnable = false;
                                }
                            }

                            // 如果本周未点击过，又是周一周二显示小点
                            if (timeEnable && (week == 2 || week == 3)) {
                                studyReportEntranceImg.setVisibility(View.VISIBLE);
                            } else {
                                studyReportEntranceImg.setVisibility(View.GONE);
                            }
                        } else {
                            studyReportEntranceImg.setVisibility(View.GONE);
                        }
                    }
                }, throwable -> {
                    // Any request failure hides the dot.
                    if (isViewDestroyed) {
                        return;
                    }
                    studyReportEntranceImg.setVisibility(View.GONE);
                });
    }

    /**
     * Removes every child fragment, including the sticky copies, in one transaction. Transactions
     * on the same manager run in commit order, so the additions made in renderPage are applied
     * after this removal.
     */
    private void clearChildFragments() {
        List<Fragment> fragments = childFragmentManager.getFragments();
        if (!ListUtil.isEmpty(fragments)) {
            FragmentTransaction ft = childFragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                ft.remove(fragment);

            }
            ft.commitAllowingStateLoss();
        }
        // The sticky references are cleared so the next scroll creates fresh copies for the new
        // page instead of showing fragments that were removed.
        stickySearchFragment = null;
        stickyTabIndicatorFragment = null;
    }

    /**
     * Must run before bindListeners and loadPageData, because they use errorMsgComponent and
     * childFragmentManager.
     */
    private void initViews() {
        errorMsgComponent = new ErrorMsgComponent(activity, emptyContainer);
        childFragmentManager = getChildFragmentManager();

        // 设置占位点适配顶部状态栏的显示
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.getStatusBarHeight(getContext()));
        emptyPaddingView.setLayoutParams(params);
    }

    /**
     * Renders the cached page when it has components. Otherwise it fetches the page from the
     * network, which shows the loading state first.
     */
    private void loadPageData() {
        DCPageResponse cachedPageResponse = HomePageManager.getInstance().getPageResponse();

        if (null != cachedPageResponse && !ListUtil.isEmpty(cachedPageResponse.getComponents()))
            renderPage(cachedPageResponse);
        else {
            loadPageFromNetwork();
        }

    }

    private void bindListeners() {

        // The search bar is updated before the tab indicator because the tab's sticky threshold
        // uses the sticky search bar's height.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            updateStickySearch(v);
            updateStickyTabIndicator(v);
        });

        // Retry hides the error and goes through the cache check again, so a page cached in the
        // meantime renders without a new request.
        errorMsgComponent.setRetryListener(() -> {
            errorMsgComponent.hideError();
            loadPageData();
        });

        // Fades the report entrance to half opacity while scrolling and restores full opacity when
        // idle.
        scrollView.setOnScrollStatusListener(new TrackBehaviorScrollView.ScrollStatusListener() {
            @Override
            public void onScrollStarted() {
                studyReportEntranceImg.setAlpha(0.5f);
            }

            @Override
            public void onScrollIdle() {
                studyReportEntranceImg.setAlpha(1.0f);
            }
        });
    }

    /**
     * When there are no selected tabs, tabItems is left unchanged and a later render keeps the
     * previous names.
     */
    private void updateTabItems() {
        List<Tabs.Item> selectedTabs = HomePageManager.getInstance().getSelectedTabs();
        if (ListUtil.isEmpty(selectedTabs)) {
            return;
        }
        tabItems.clear();
        for (Tabs.Item tabItem : selectedTabs) {
            tabItems.add(new TabItem(tabItem.getName()));
        }
    }

    /**
     * Click handler for both entrance images, wired up by the view binding. ClickThrottle filters
     * repeated clicks per view id, and the tapped dot is hidden before its detail screen opens.
     */
    public void turnToStudyReport(View v) {
        if (!ClickThrottle.allowByViewId(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.studyReportEntranceImg:
                studyReportEntranceImg.setVisibility(View.GONE);
                startActivity(StudyReportDetailActivity.createIntent(getContext()));
                break;

            case R.id.studyMissionEntranceImgView:
                studyMissionEntranceImgView.setVisibility(View.GONE);
                startActivity(new Intent(getContext(), StudyMissionDetailActivity.class));
                break;
        }
    }

    // 满足条件时弹出自定义首页页面
    private void showCustomHomepageIfNeeded() {
        // Skipped when the homepage prompt is hidden locally, when the user is anonymous, when the
        // user has a school of category 1 or 6, or when there are no sub tabs.
        if (LocalCacheUtils.isHideHomePage() || UserManager.getInstance().isAnonymous() ||
                hasSpecialUserSchool() || ListUtil.isEmpty(HomePageManager.getInstance().getSubTabs())) {
            return;
        }

        Intent intent = new Intent(getContext(), CustomHomepageActivity.class);
        intent.putExtra("hide_degree_entrance", true);
        // Request code 1006 is matched in onActivityResult, which posts a MarkerEvent on
        // RESULT_OK.
        startActivityForResult(intent, 1006);
    }

    /**
     * Returns true as soon as any of the user's schools has category 1 or 6. It returns false when
     * there is no user info or no school list.
     */
    private boolean hasSpecialUserSchool() {
        boolean result = false;
        GetUserInfoResponse userInfo = UserManager.getInstance()
                .getUserInfoDetail();
        if (userInfo != null) {
            List<GetUserInfoResponse.UserSchool> userSchoolList = userInfo.getUserSchools();
            if (!ListUtil.isEmpty(userSchoolList)) {
                for (GetUserInfoResponse.UserSchool userSchool : userSchoolList) {
                    if (userSchool.getCategory() == 1
                            || userSchool.getCategory() == 6) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Shows a sticky copy of the search bar once the scroll offset reaches the inline bar's top,
     * and makes the copy invisible again when scrolled back above it. Nothing happens unless a
     * search bar was rendered with its sticky flag set.
     */
    private void updateStickySearch(NestedScrollView scrollView) {
        if (searchFragment == null || searchBar == null || !searchBar.getSticky()) {
            return;
        }

        View searchView = searchFragment.getView();
        if (searchView != null && scrollView.getScrollY() >= searchView.getTop()) {

            if (stickySearchFragment == null) {
                // Committed with commitNow so its view exists at once and updateStickyTabIndicator
                // can measure it in the same scroll callback.
                stickySearchFragment = SearchFragment.newInstance(searchBar);
                childFragmentManager.beginTransaction()
                        .add(R.id.top_container, stickySearchFragment)
                        .commitNowAllowingStateLoss();
            } else {
                setViewVisibility(stickySearchFragment.getView(), View.VISIBLE);
            }

        } else if (stickySearchFragment != null) {
            setViewVisibility(stickySearchFragment.getView(), View.INVISIBLE);
        }
    }

    /**
     * Shows the bind-account view unless the bind prompt has been flagged hidden.
     */
    private void updateBindAccountVisibility() {
        bindAccountView.setVisibility(!BindHideFlag.isBindHidden() ? View.VISIBLE : View.GONE);
    }

    /**
     * Called through the messenger proxy on a SignalEvent. It binds the tab pager to whichever
     * indicators exist, so the inline and sticky indicators follow the same tab.
     */
    public void bindTabIndicator(SignalEvent event) {
        if (this.tabFragment != null && this.tabIndicatorFragment != null) {
            tabFragment.bindIndicator(tabIndicatorFragment.getMagicIndicator());
        }

        if (this.tabFragment != null && this.stickyTabIndicatorFragment != null) {
            tabFragment.bindIndicator(stickyTabIndicatorFragment.getMagicIndicator());
        }

    }

    @Override
    public void onDone() {
        DCPageResponse cachedPageResponse = HomePageManager.getInstance().getPageResponse();
        // Notifications without a cached page that has components are ignored.
        if (cachedPageResponse == null || ListUtil.isEmpty(cachedPageResponse.getComponents())) {
            return;
        }

        // Renders again only when the cached version is newer. Example: with version 3 rendered, a
        // cached version 4 renders again, while a cached version 3 or lower only clears the
        // listeners registered under OpenClassFragment.
        if (pageVersion < cachedPageResponse.getVersion()) {
            pageVersion = cachedPageResponse.getVersion();
            renderPage(cachedPageResponse);
        } else {
            //清除缓存的监听响应类
            ListenerRegistry.getInstance().clearListeners("OpenClassFragment");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
            EventBus.post(new MarkerEvent());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = this.getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes both registrations made in onViewCreated, so no events or page callbacks reach
        // this fragment after its view is gone.
        EventBus.unregister(this, DiscoverFragment.class);
        HomePageManager.getInstance().removeListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes the hidden flag on to every child fragment so the component fragments learn when
        // the page is hidden or shown.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (!ListUtil.isEmpty(fragments)) {
                for (Fragment fragment : fragments) {
                    fragment.onHiddenChanged(hidden);
                }
            }
        }
        // The entrance dots are refreshed only when the fragment becomes visible.
        if (!isHidden()) {
            refreshStudyMissionEntrance();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshStudyMissionEntrance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for events and page callbacks. initViews must come before bindListeners and
        // loadPageData, because both use errorMsgComponent and rendering uses
        // childFragmentManager.
        EventBus.register(this, DiscoverFragment.class);
        HomePageManager.getInstance().addListener(this);
        initViews();
        bindListeners();
        loadPageData();
    }

    /**
     * Chooses between the scrolling and the fixed nav icon layout. A positive IconMore index
     * decides on its own: an index of 8 or more scrolls, so an index of 5 stays fixed even with 12
     * items. Without one, more than 8 items scroll, so 9 items scroll and 8 do not.
     */
    public boolean shouldScrollNavIcons(NavIcons component) {
        if (component == null) {
            return false;
        }

        NavIcons.IconMore iconMore = component.getIconMore();
        List<NavIcons.Item> items = component.getItems();
        if (null != iconMore && iconMore.getIndex() > 0) {
            return iconMore.getIndex() >= 8;
        }

        return !ListUtil.isEmpty(items) && items.size() > 8;
    }

    public void loadPageFromNetwork() {
        // Loading stays visible until renderPage or one of the error states hides it.
        errorMsgComponent.showLoading();

        HomePageManager.getInstance().loadPage(new HomePageManager.HomePageCallback() {
            @Override
            public void onSuccess() {
                // Callbacks that arrive after the view is destroyed are dropped.
                if (isViewDestroyed) {
                    return;
                }
                DCPageResponse pageResponse = HomePageManager.getInstance().getPageResponse();
                // A successful load with no components is shown as an API error with a fixed
                // message.
                if (null != pageResponse && !ListUtil.isEmpty(pageResponse.getComponents())) {
                    renderPage(pageResponse);
                } else {
                    showErrorMessage(CApplication.getAppContext().getString(2131755257));
                }
            }

            @Override
            public void onError(String error) {
                if (isViewDestroyed) {
                    return;
                }

                // Shows the network error view when there is no connection; otherwise it shows the
                // server's message.
                if (NetReceiver.isNetworkError(activity)) {
                    showNetworkErrorState();
                } else {
                    showErrorMessage(error);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 2131493212;
    }

    /**
     * Posts the first tab's name as a StringEvent; nothing is posted when there are no tabs.
     */
    public void postFirstTabEvent() {
        if (!ListUtil.isEmpty(tabItems)) {
            EventBus.post(new StringEvent(tabItems.get(0).getName()));
        }
    }

    /**
     * Clears the loading state and any previous error before switching to the network error view.
     */
    public void showNetworkErrorState() {
        errorMsgComponent.hideLoading();
        errorMsgComponent.hideError();
        errorMsgComponent.onNetError();
        errorMsgComponent.setErrorVisible(true);
    }

    public void setTabIndicatorCallback(TabIndicatorFragment.TabSelectListener tabIndicatorCallback) {
        this.tabIndicatorCallback = tabIndicatorCallback;
    }

    /**
     * The sticky tab indicator appears once the inline indicator would slide under the sticky
     * search bar. Example: a sticky search height of 120 and a tab top of 600 make it sticky from
     * scrollY 480.
     */
    private void updateStickyTabIndicator(NestedScrollView scrollView) {
        if (this.tabIndicatorFragment == null || ListUtil.isEmpty(tabItems)) {
            return;
        }

        if (this.tabs == null || !this.tabs.getSticky()) {
            return;
        }

        View tabView = this.tabIndicatorFragment.getView();
        // Stays 0 when no sticky search copy exists, so the threshold is then the tab's own top.
        int searchViewHeight = 0;
        if (this.stickySearchFragment != null && this.stickySearchFragment.getView() != null) {
            searchViewHeight = this.stickySearchFragment.getView().getMeasuredHeight();
        }
        if (tabView != null && scrollView.getScrollY() + searchViewHeight >= tabView.getTop()) {
            if (this.stickyTabIndicatorFragment == null) {
                // Built from the same tabItems and editable flag as the inline indicator, so both
                // show the same tabs.
                this.stickyTabIndicatorFragment = TabIndicatorFragment.newInstance(tabItems, tabsEditable);
                if (this.tabIndicatorCallback != null)
                    this.stickyTabIndicatorFragment.setTabSelectListener(this.tabIndicatorCallback);
                childFragmentManager.beginTransaction()
                        .add(R.id.top_container, this.stickyTabIndicatorFragment)
                        .commitNowAllowingStateLoss();
            }
            if (null != this.stickyTabIndicatorFragment.getView()) setViewVisibility(this.stickyTabIndicatorFragment.getView(), View.VISIBLE);
        } else if (this.stickyTabIndicatorFragment != null) {
            setViewVisibility(this.stickyTabIndicatorFragment.getView(), View.INVISIBLE);
        }
    }

    /**
     * Follows the same steps as showNetworkErrorState but shows the given API message.
     */
    public void showErrorMessage(String message) {
        errorMsgComponent.hideLoading();
        errorMsgComponent.hideError();
        errorMsgComponent.onApiError(message);
        errorMsgComponent.setErrorVisible(true);
    }

    /**
     * Null views are ignored, and a visibility that has not changed is not set again, so the calls
     * made on every scroll event do no redundant work.
     */
    private void setViewVisibility(View view, int visibility) {
        if (null != view && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Rebuilds all component fragments from the response; a component of any type not listed below
     * adds nothing.
     */
    public void renderPage(DCPageResponse response) {
        errorMsgComponent.hideLoading();
        errorMsgComponent.hideError();

        // Recorded first so onDone compares later cache versions against this page.
        pageVersion = response.getVersion();
        scrollView.setTrackName(PageRegistry.getPageName(DiscoverFragment.class.getName()));
        // Old children are removed first so repeated renders do not stack duplicate components.
        clearChildFragments();

        // 各组件依次添加到页面的组件容器 (2131297740) 中
        List<BaseComponent> components = response.getComponents();
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        if (!ListUtil.isEmpty(components)) {
            int size = components.size();

            for (int i = 0; i < size; i++) {
                BaseComponent baseComponent = components.get(i);
                // The search fragment is added with the tag "search". searchBar is kept so
                // updateStickySearch can check its sticky flag.
                if (baseComponent instanceof SearchBar) {
                    searchBar = (SearchBar) baseComponent;
                    searchFragment = SearchFragment.newInstance(searchBar);
                    ft.add(2131297740, searchFragment, "search");
                } else if (baseComponent instanceof Tabs) {
                    tabs = (Tabs) baseComponent;
                    Tabs tabsNoSwipe = tabs.copy();
                    // The indicator and pager are added only when the component has items, with
                    // the indicator added before the pager so it sits above it.
                    if (!ListUtil.isEmpty(tabs.getItems())) {
                        updateTabItems();

                        tabsEditable = tabs.getEditable();
                        this.tabIndicatorFragment = TabIndicatorFragment.newInstance(tabItems, tabsEditable);
                        if (this.tabIndicatorCallback != null) {
                            this.tabIndicatorFragment.setTabSelectListener(this.tabIndicatorCallback);
                        }
                        ft.add(2131297740, this.tabIndicatorFragment);

                        tabFragment = TabFragment.newInstance(tabsNoSwipe);
                        ft.add(2131297740, tabFragment);
                    }
                } else if (baseComponent instanceof Image) {
                    ft.add(2131297740, BrandFragment.newInstance((Image) baseComponent));
                } else if (baseComponent instanceof Swipe) {
                    ft.add(2131297740, BannerFragment.newInstance((Swipe) baseComponent));
                } else if (baseComponent instanceof RecommendList) {
                    RecommendList recommendList = (RecommendList) baseComponent;
                    RecommendContent content = recommendList.getContent();
                    // showMore is false when there is no content.
                    boolean showMore = content != null && content.getShowMore();
                    ft.add(2131297740,
                            RecommendComponentItemFragment.newInstance(content, recommendList.getTitle(), showMore));
                } else if (baseComponent instanceof RecommendTabs) {
                    RecommendTabs recommendList = (RecommendTabs) baseComponent;

                    ft.add(2131297740,
                            RecommendComponentFragmentTab.newInstance(recommendList));
                } else if (baseComponent instanceof NavIcons) {
                    NavIcons component = (NavIcons) baseComponent;
                    if (shouldScrollNavIcons(component)) {
                        ft.add(2131297740,
                                ScrollEntranceCategoryFragment.newInstance(component));
                    } else {
                        ft.add(2131297740,
                                EntranceCategoryFragment.newInstance(component));
                    }

                } else if (baseComponent instanceof Exercise) {
                    ft.add(2131297740,
                            ExerciseFragment.newInstance((Exercise) baseComponent));
                } else if (baseComponent instanceof OpenClass) {
                    ft.add(2131297740,
                            OpenClassFragment.newInstance((OpenClass) baseComponent));
                } else if (baseComponent instanceof TopSearch) {
                    ft.add(2131297740,
                            HotWordsFragment.newInstance((TopSearch)baseComponent));
                } else if (baseComponent instanceof ResourceArea) {
                    ResourceArea component = (ResourceArea) baseComponent;
                    // Only the styles "Slide" and "Change" add a fragment; any other style adds
                    // nothing.
                    if (component.getStyle().equals("Slide")) {
                        ft.add(2131297740,ScrollResourceBlockComponentFragment.newInstance(component));
                    } else if (component.getStyle().equals("Change")) {
                        ft.add(2131297740,ClickResourceBlockComponentFragment.newInstance(component));
                    }
                }
            }

        }

        // Allowing state loss lets a render started by a late callback commit even after the
        // fragment's state has been saved.
        ft.commitAllowingStateLoss();

        // Runs after the commit, on every render, and opens the screen each time its checks pass.
        showCustomHomepageIfNeeded();

        updateBindAccountVisibility();

    }

}
