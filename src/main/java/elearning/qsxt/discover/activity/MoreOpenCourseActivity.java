/*
 * Shows two tabs, not finished and finished, over a ViewPager, with a MagicIndicator tab strip
 * bound to the pager. initData builds both adapters over the shared tabItems list. initTabs then
 * fills that list and notifies both adapters, so the order of calls in onCreate matters. Page
 * switches are reported as analytics events. onStart and onStop record page entry and stay time
 * through PageTracker, keyed by this activity's hash code.
 */
package elearning.qsxt.discover.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import elearning.disposable.R;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.bean.TabItem;
import elearning.qsxt.common.tabindicator.ImageTabIndicator;
import elearning.qsxt.course.boutique.zk.main.ZKStudyPlanNotBindFragment;
import elearning.qsxt.adapter.CommonTitleAdapter;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class MoreOpenCourseActivity extends BasicActivity {

    MagicIndicator magicIndicator;
    ViewPager viewPager;

    /**
     * Shared by the tab adapter and the pager adapter; it is empty until initTabs runs, so the
     * pager has zero pages before then.
     */
    private List<TabItem> tabItems = new ArrayList<>();
    private CommonTitleAdapter tabAdapter;
    private StudyPlanPagerAdapter pagerAdapter;
    private String dataUrl;
    /**
     * Holds the last reported tab, used as the source tab of the next switch event.
     */
    private int currentTabIndex = 0;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_more_open_course;
    }

    @Override
    protected String getTitleBarTitle() {
        return  getIntent().getStringExtra("titleName");
    }

    private void initTabs() {
        tabItems.add(new TabItem(getString(R.string.study_state_not_finish)));
        tabItems.add(new TabItem(getString(R.string.study_state_finished)));
        tabAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Must run before initTabs, which calls notifyDataSetChanged on both adapters created here.
     */
    private void initData() {
        dataUrl = getIntent().getStringExtra("dataUrlParam");
        titleBar.setTitleBarLineGrayVisiable(false);
        tabAdapter = new CommonTitleAdapter<TabItem>(tabItems) {
            @Override
            public void selectItem(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                ImageTabIndicator indicator = new ImageTabIndicator(context);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.study_plan_tab_indicator);
                // The indicator image is drawn at 24 by 5 dp, converted to pixels for the current
                // screen.
                indicator.setIndicatorBitmap(bitmap,
                        UIUtil.dip2px(context, 24.0),
                        UIUtil.dip2px(context, 5.0));
                return indicator;
            }
        };

        tabAdapter.setColors(ContextCompat.getColor(this, R.color.color33), ContextCompat.getColor(this, R.color.color33));
        tabAdapter.setTextSizes(17f, 14f);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(tabAdapter);
        // Adjust mode lets the two tabs share the navigator's width instead of keeping their own
        // sizes.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        pagerAdapter = new StudyPlanPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Binding keeps the indicator in step with the pager's scrolling and selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {

            }

            @Override
            public void onPageSelected(int position) {
                reportTabSwitch(position);
            }
        });
    }

    private void reportTabSwitch(int position) {
        // The bounds check skips positions without a tab, so no event is sent and currentTabIndex
        // stays unchanged.
        if (position < tabItems.size()) {
            String toTabName = tabItems.get(position).getName();
            BiEventBuilder event = new BiEventBuilder();
            event.setEventName("PageAction");
            event.setPageAction("SwitchTab");
            event.setPageName(PageRegistry.getPageName(MoreOpenCourseActivity.class.getName()));
            event.setSourceTab(tabItems.get(currentTabIndex).getName());
            event.setTab(toTabName);
            CrashLogger.release(event);
            // Updated only after the event is sent, so the event carries the previous tab as its
            // source.
            currentTabIndex = position;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initEvent();
        initTabs();
    }

    @Override
    protected void onStart() {
        super.onStart();
        BiEventBuilder event = new BiEventBuilder();
        event.setPageName(PageRegistry.getPageName(MoreOpenCourseActivity.class.getName()));
        event.setEventName("PageAction");
        event.setPageAction("Enter");
        // The entry event always names the not-finished tab, matching the pager's first page.
        event.setTab(getString(R.string.study_state_not_finish));
        // The entry time is stored under this activity's hash code; onStop reads it with the same
        // key.
        PageTracker.getInstance().recordEnterTime(this.hashCode(), System.currentTimeMillis());
        CrashLogger.release(event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BiEventBuilder event = new BiEventBuilder();
        event.setEventName("PageAction");
        event.setPageAction("Stay");
        event.setPageName(PageRegistry.getPageName(MoreOpenCourseActivity.class.getName()));
        event.setActionTime(PageTracker.getInstance().getEnterTime(this.hashCode()));
        // popStayDuration is called with the same hash-code key that onStart recorded.
        event.setStayLength(PageTracker.getInstance().popStayDuration(this.hashCode()));
        CrashLogger.release(event);
    }

    class StudyPlanPagerAdapter extends FragmentPagerAdapter {

        StudyPlanPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            TextUtils.isEmpty(dataUrl);
            // Every position gets a new ZKStudyPlanNotBindFragment, so both tabs show the same
            // fragment type.
            return new ZKStudyPlanNotBindFragment();
        }

        @Override
        public int getCount() {
            // Follows tabItems, which gives two pages once initTabs has run.
            return tabItems.size();
        }
    }
}
