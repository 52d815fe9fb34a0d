/*
 * Hosts the swipeable pager of tab pages, with one TabContentFragment per selected tab from
 * HomePageManager, and starts on index 1 when there are at least two tabs. onViewCreated runs
 * setupViews, bindListeners and updateTabs in that order, then registers with the EventBus and as
 * a HomePageManager listener; onDestroyView undoes both registrations. Pull-to-refresh asks
 * HomePageManager to refresh, and its onDone callback ends the refresh animation. A MarkerEvent
 * reloads the tab list, and a StringEvent switches to a named tab. If that tab is not shown, the
 * name is added to the saved categories or, failing that, opens search. Tab switches, enters and
 * stays are reported by tab name for analytics.
 */
package elearning.qsxt.discover.component.tab;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.bean.response.component.Tabs;
import elearning.event.EventBus;
import elearning.event.payload.message.MarkerEvent;
import elearning.event.payload.message.SignalEvent;
import elearning.event.payload.message.StringEvent;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.analytics.SimplePageSource;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.discover.activity.SearchActivity;
import elearning.qsxt.discover.view.DiscoverRefreshLayout;
import elearning.qsxt.discover.view.WrapContentViewPager;
import elearning.qsxt.home.model.HomePageManager;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class TabFragment extends BaseFragment implements DoneCallback {
    /**
     * Set by TabFragment_ViewBinding, along with refreshLayout.
     */
    WrapContentViewPager viewPager;
    DiscoverRefreshLayout refreshLayout;

    /**
     * The adapter reads its count and pages from this list, so every change to it must be followed
     * by adapter.notifyDataSetChanged.
     */
    private final List<Tabs.Item> tabItems = new ArrayList<>();
    private TabPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab;
    }

    private Activity activity;
    /**
     * The tab name used for enter and stay reports and as the source of a switch report. It stays
     * null until a tab at index 1 is chosen or a page is selected.
     */
    private String currentTabName;
    /**
     * Indicators already bound to the pager, kept so that bindIndicator binds each one only once.
     */
    private final List<MagicIndicator> indicators = new ArrayList();

    /**
     * Sends a "SwitchTab" page action from currentTabName to detailName. It must run before
     * currentTabName is updated so that the source is still the old tab.
     */
    private void reportSwitchTab(String detailName) {
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("PageAction");
        builder.setPageAction("SwitchTab");
        builder.setPageName(PageRegistry.getPageName(TabFragment.class.getName()));
        builder.setSourceTab(currentTabName);
        builder.setTab(detailName);
        CrashLogger.release(builder);
    }

    /**
     * The tabs are loaded before the adapter is built so that getCount is already correct. An
     * offscreen limit of 2 keeps up to two pages on each side of the current one alive.
     */
    private void setupViews() {
        activity = getActivity();
        loadTabs();
        adapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCanScroll(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setNestedScrollingEnabled(false);
    }

    /**
     * With at least two tabs, the second tab becomes current. For example, with tabs [A, B, C],
     * index 1 is selected and currentTabName becomes "B".
     */
    private void updateTabs() {
        adapter.notifyDataSetChanged();

        if (!ListUtil.isEmpty(tabItems) && tabItems.size() > 1) {
            viewPager.setCurrentItem(1);
            currentTabName = tabItems.get(1).getName();
        }
    }

    /**
     * The first selection of index 1 happens before the page-change listener is attached, so it is
     * not reported as a user tab switch.
     */
    private void bindListeners() {
        viewPager.setAdapter(adapter);

        if (tabItems.size() > 1) {
            viewPager.setCurrentItem(1);
        }

        EventBus.post(new SignalEvent());

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                HomePageManager.getInstance().refresh();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Asks the pager to lay out again for the newly selected page.
                viewPager.requestLayout();
                String detailName = tabItems.get(i).getName();
                reportSwitchTab(detailName);
                HomePageManager.getInstance().setSelectedTabName(detailName);
                // Enter and stay reports are sent only when the tab name actually changes, so
                // selecting the same name again sends nothing.
                if (!detailName.equals(currentTabName)) {
                    exitTab(currentTabName);
                    enterTab(detailName);
                    currentTabName = detailName;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 加载栏目信息
     */
    private void loadTabs() {
        // Copies the selected tabs into the field's own list rather than keeping HomePageManager's
        // list.
        tabItems.clear();
        tabItems.addAll(HomePageManager.getInstance().getSelectedTabs());
    }

    /**
     * Called through the HomePageManager listener registered in onViewCreated. The guard is needed
     * because refreshLayout is cleared once the view is destroyed.
     */
    @Override
    public void onDone() {
        if (isViewDestroyed) {
            return;
        }

        refreshLayout.finishRefreshing();
    }

    /**
     * Reached through TabFragment_MessengerProxy on a MarkerEvent. Because getItemPosition returns
     * POSITION_NONE, every page is rebuilt, and the pager goes back to index 1 when there are at
     * least two tabs.
     */
    public void notifyTabSizeChanged(MarkerEvent event) {
        tabItems.clear();
        tabItems.addAll(HomePageManager.getInstance().getSelectedTabs());
        adapter.notifyDataSetChanged();

        if (tabItems.size() > 1) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.unregister(this, TabFragment.class);
        HomePageManager.getInstance().removeListener(this);
    }

    /**
     * Keeps page tracking paired: hiding reports a stay for the current tab and showing reports an
     * enter.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            exitTab(currentTabName);
        } else {
            enterTab(currentTabName);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        enterTab(currentTabName);
    }

    @Override
    public void onStop() {
        super.onStop();
        exitTab(currentTabName);
    }

    /**
     * The listener registrations come last, after the adapter, pager and tab list are ready for
     * the events they deliver.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
        bindListeners();
        updateTabs();

        EventBus.register(this, TabFragment.class);
        HomePageManager.getInstance().addListener(this);
    }

    /**
     * Tries three steps in order: jump to the tab if it is already shown; else, if the name exists
     * among all tabs, put it first in the saved categories and post a MarkerEvent so the pager and
     * indicator reload; else open search. For example, "Math" with shown tabs [A, Math] selects
     * index 1. Empty names are ignored.
     */
    public void switchTab(StringEvent event) {
        String detailName = event.getValue();
        if (TextUtils.isEmpty(detailName)) {
            return;
        }
        if (!ListUtil.isEmpty(tabItems)) {
            for (int i = 0; i < tabItems.size(); i++) {
                if (detailName.equals(tabItems.get(i).getName())) {
                    viewPager.setCurrentItem(i);
                    viewPager.requestLayout();
                    return;
                }
            }
        }

        // 当前栏目中没有，先取出已选栏目
        List<String> selectedCategory = LocalCacheUtils.getSelectedCategory();
        // 在全部栏目中查找detailName
        List<Tabs.Item> tabItems = HomePageManager.getInstance().getTabs();
        if (!ListUtil.isEmpty(tabItems)) {
            boolean found = false;
            for (Tabs.Item item : tabItems) {
                if (detailName.equals(item.getName())) {
                    found = true;
                    break;
                }
            }

            if (found) {
                if (ListUtil.isEmpty(selectedCategory)) {
                    selectedCategory = new ArrayList<>();
                }

                // The name goes to the front of the saved list. This method does not move the
                // pager to it.
                selectedCategory.add(0, detailName);
                // 保存到已选栏目
                LocalCacheUtils.saveSelectedCategory(selectedCategory);

                // 触发更新
                EventBus.post(new MarkerEvent());
                return;
            }
        }

        // 实在没找到，就直接跑search了
        String url = "search?cats=" + detailName;

        // Uses the activity captured in setupViews.
        Activity activity = this.activity;
        activity.startActivity(SearchActivity.createIntentFromParams(activity, url));
    }

    /**
     * Builds each page from tabItems at the moment it is requested, and hands the pager the index
     * of each page's view.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabItems.size();
        }

        @Override
        public Fragment getItem(int i) {
            return TabContentFragment.newInstance(tabItems.get(i), i);
        }

        /**
         * Finds which child view of the pager belongs to the primary fragment and passes that
         * child index to the pager. The child index follows the order in which views were added,
         * not the adapter position.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object item) {
            if (item instanceof Fragment) {
                Fragment fragment = (Fragment) item;
                for (int i = 0; i < viewPager.getChildCount(); i++) {
                    if (fragment.getView() == viewPager.getChildAt(i)) {
                        viewPager.setCurrentItemPosition(i);
                        viewPager.requestLayout();
                    }
                }
            }
            super.setPrimaryItem(container, position, item);
        }

        /**
         * Marks every existing page as gone on each notifyDataSetChanged, so all pages are rebuilt
         * from the current tabItems.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public static TabFragment newInstance(Tabs fragmentParams) {
        Bundle args = new Bundle();
        args.putSerializable("tabParam", fragmentParams);

        TabFragment fragment = new TabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reports entering this page with the tab name as an extra; the name may be null before any
     * tab is chosen.
     */
    private void enterTab(String detailName) {
        PageTracker.getInstance()
                .reportEnterWithExtras(
                        PageRegistry.getPageName(TabFragment.class.getName()),
                        new SimplePageSource(null, null),
                        detailName,
                        null
                );
    }

    /**
     * Reports the time spent on the page for the given tab name, paired with enterTab.
     */
    private void exitTab(String detailName) {
        PageTracker.getInstance()
                .reportStayWithExtras(
                        PageRegistry.getPageName(TabFragment.class.getName()),
                        new SimplePageSource(null, null),
                        detailName,
                        null
                );
    }

    /**
     * Ignores a null indicator, a call made before the pager is bound, and an indicator bound
     * before. After binding, it pushes the current position so the indicator shows the current tab
     * right away instead of waiting for the next page change.
     */
    public void bindIndicator(MagicIndicator indicator) {
        if (indicator == null || viewPager == null || indicators.contains(indicator)) {
            return;
        }

        ViewPagerHelper.bind(indicator, viewPager);
        indicators.add(indicator);
        indicator.onPageScrolled(viewPager.getCurrentItem(), 0, 0);
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
