/*
 * Shows a titled row of recommendation tabs above a swipeable pager, built from a RecommendTabs
 * object read from the fragment arguments under "recommendTabParam". onViewCreated runs three
 * steps in a fixed order. initViews reads the arguments and creates the tab adapter, navigator and
 * pager adapter; bindPagerAndIndicator connects them to the views; loadTabs fills tabNames and
 * notifies both adapters. Each page is a RecommendComponentItemFragment that calls back into this
 * fragment as its TabInfoProvider to get the current tab's name and index for BI events. The more
 * button opens either the featured study list or a search for the tab on screen.
 */
package elearning.qsxt.discover.component.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.bean.response.component.RecommendTabs;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.bean.TabItem;
import elearning.qsxt.common.tabindicator.ImageTabIndicator;
import elearning.qsxt.discover.activity.FeaturedStudyListActivity;
import elearning.qsxt.discover.activity.SearchActivity;
import elearning.qsxt.discover.view.WrapContentViewPager;
import elearning.qsxt.adapter.CommonTitleAdapter;
import elearning.qsxt.utils.misc.UrlUtil;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * 推荐内容类型
 * 页签
 */
public class RecommendComponentFragmentTab extends BaseFragment implements RecommendComponentItemFragment.TabInfoProvider {

    /**
     * Assigned directly by RecommendComponentFragmentTab_ViewBinding, so these three view fields
     * cannot be private.
     */
    MagicIndicator magicIndicator;

    WrapContentViewPager viewPager;

    TextView categoryName;

    private CommonTitleAdapter tabAdapter;

    private TabPagerAdapter pagerAdapter;

    /**
     * Tab titles, cleared and refilled in place by loadTabs; TabPagerAdapter.getCount and
     * getTabName both read this list.
     */
    private final List<TabItem> tabNames = new ArrayList<>();

    private CommonNavigator navigator;

    private RecommendTabs recommendTabs;

    /**
     * Index of the tab last reported by onTabSelected, starting at 0; it becomes the source tab of
     * the next switch event and is what child pages get from getTabIndex.
     */
    private int selectedIndex = 0;

    private Activity activity;

    /**
     * Passed on to the featured study list only when subCategoryMode is non-zero; otherwise an
     * empty id is sent.
     */
    private String subCategoryId;

    private int subCategoryMode;

    @Override
    protected int getLayoutId() {
        return 2131493228;
    }

    /**
     * 当切换选项卡时反馈BI
     */
    private void onTabSelected(int index) {
        // selectedIndex still holds the previous tab here, so it is read before being overwritten.
        // For example, moving from tab 0 to tab 2 reports tab 0's name as the source and tab 2's
        // name as the target, then stores 2.
        if (index < tabNames.size()) {
            String sourceTab = tabNames.get(selectedIndex).getName();
            String targetTab = tabNames.get(index).getName();

            //反馈BI
            BiEventBuilder bi = new BiEventBuilder();
            bi.setEventName("PageAction");
            bi.setPageAction("SwitchTab");
            bi.setPageName(PageRegistry.getPageName(RecommendComponentFragmentTab.class.getName()));
            bi.setSourceTab(sourceTab);
            bi.setTab(targetTab);
            CrashLogger.release(bi);
            selectedIndex = index;
        }
    }

    private void initViews() {
        activity = getActivity();

        // Needs the arguments set by newInstance; with no Bundle, or no tabs stored in it, this
        // step fails.
        recommendTabs = (RecommendTabs) getArguments().getSerializable("recommendTabParam");
        categoryName.setText(recommendTabs.getTitle());

        tabAdapter = new CommonTitleAdapter(tabNames) {
            @Override
            public void selectItem(int index) {
                // Clicking a title moves the pager to that page, and requestLayout makes the pager
                // measure again for the new page.
                viewPager.setCurrentItem(index);
                viewPager.requestLayout();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                ImageTabIndicator tabIndicator = new ImageTabIndicator(context);
                // The indicator is drawn from an image resource and sized from 24 dp and 5 dp,
                // converted to pixels for this context.
                tabIndicator.setIndicatorBitmap(BitmapFactory.decodeResource(getResources(), 2131689477),
                        UIUtil.dip2px(context, 24.0),
                        UIUtil.dip2px(context, 5.0));
                return tabIndicator;
            }
        };

        int selectedColor = Color.parseColor("#343E4C");
        int normalColor = Color.parseColor("#343E4C");
        tabAdapter.setColors(selectedColor, normalColor);
        tabAdapter.setTextSizes(17F, 14F);

        navigator = new CommonNavigator(getActivity());
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // Keeps up to three pages on each side of the current one attached, so nearby pages keep
        // their loaded lists while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCanScroll(true);
    }

    private void loadTabs() {
        tabNames.clear();
        List<RecommendTabs.Item> tabs = recommendTabs.getItems();
        for (int i = 0; i < tabs.size(); i++) {
            String name = tabs.get(i).getName();
            tabNames.add(new TabItem(name));
        }
        // With more than four tabs, the title row scrolls (pivot and smooth scrolling on, adjust
        // mode off). With four or fewer, adjust mode is used instead. For example, 5 tabs turn
        // scrolling on, while 4 tabs turn adjust mode on.
        navigator.setEnablePivotScroll(tabNames.size() > 4);
        navigator.setSmoothScroll(tabNames.size() > 4);
        navigator.setAdjustMode(tabNames.size() <= 4);
        tabAdapter.notifyDataSetChanged();

        // getCount reads tabNames, so the pager adapter is notified only after the list has been
        // refilled.
        pagerAdapter.notifyDataSetChanged();
    }

    private void bindPagerAndIndicator() {
        // Needs the navigator and adapters that initViews creates. ViewPagerHelper.bind forwards
        // the pager's scrolling and selection to the indicator, and the listener reports each
        // selected page through onTabSelected.
        navigator.setAdapter(tabAdapter);
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Works on the page the pager shows now, not on the tracked field: the local selectedIndex
     * hides the field and is read from the pager. When the network is reported unavailable, a
     * toast is shown and nothing opens.
     */
    public void onTextMoreClicked(View view) {
        if (NetReceiver.isNetworkError(activity)) {
            ToastUtil.toast(activity, 2131756582);
            return;
        }
        List<RecommendTabs.Item> tabs = recommendTabs.getItems();
        if (ListUtil.isEmpty(tabs)) return;
        int selectedIndex = viewPager.getCurrentItem();
        if (selectedIndex < tabs.size()) {
            //显示更多
            RecommendTabs.Item selectedItem = tabs.get(selectedIndex);
            String dataUrl = selectedItem.getContent().getDataUrl();
            // catalogType comes from the query of the tab's data URL. A value of 12 opens the
            // featured study list. A missing value opens search with the whole URL. A non-numeric
            // value makes parseInt throw, so the catch block only logs it.
            Map params = UrlUtil.parseUrl(dataUrl);
            String catalogType = (String) params.get("catalogType");
            try {
                if (!TextUtils.isEmpty(catalogType) && Integer.parseInt(catalogType) == 12) {
                    Intent intent = FeaturedStudyListActivity.createIntent(activity, subCategoryMode != 0 ? subCategoryId : "");
                    activity.startActivity(intent);
                } else {
                    activity.startActivity(SearchActivity.createIntentFromParams(activity, dataUrl));
                }
            } catch (Exception e) {
                Log.e(RecommendComponentFragmentTab.class.getSimpleName(), "Failed to open more for tab " + selectedIndex, e);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: views and adapters first, then binding, then the data that fills
        // them.
        initViews();
        bindPagerAndIndicator();
        loadTabs();
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setSubCategoryMode(int mode) {
        this.subCategoryMode = mode;
    }

    public static RecommendComponentFragmentTab newInstance(RecommendTabs recommendTabs) {
        Bundle args = new Bundle();
        // Stored under the same key that initViews reads back.
        args.putSerializable("recommendTabParam", recommendTabs);
        RecommendComponentFragmentTab example = new RecommendComponentFragmentTab();
        example.setArguments(args);
        return example;
    }

    @Override
    public int getTabIndex() {
        // Gives child pages the tab last reported through onTabSelected.
        return selectedIndex;
    }

    @Override
    public String getTabName() {
        // Returns null when no tab exists at selectedIndex, for example while tabNames is still
        // empty.
        if (selectedIndex < tabNames.size()) {
            return tabNames.get(selectedIndex).getName();
        }
        return null;
    }

    /**
     * Builds one RecommendComponentItemFragment per tab, in the same order as recommendTabs'
     * items.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabNames.size();
        }

        @Override
        public Fragment getItem(int position) {
            // loadTabs copies recommendTabs' items one-to-one into tabNames, so any position below
            // getCount is in range. The page gets a null title and enableMore false, which hides
            // its own title and more button.
            RecommendTabs.Item item = recommendTabs.getItems().get(position);
            RecommendComponentItemFragment fragment = RecommendComponentItemFragment.
                    newInstance(item.getContent(), null, false);
            fragment.setTabProvider(RecommendComponentFragmentTab.this);
            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            if (object instanceof Fragment) {
                Fragment tab = (Fragment) object;
                final int childCount = viewPager.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (tab.getView() == viewPager.getChildAt(i)) {
                        viewPager.setCurrentItemPosition(i);
                        viewPager.requestLayout();
                    }
                }
            }
        }
    }
}
