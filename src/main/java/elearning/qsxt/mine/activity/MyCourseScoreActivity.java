/*
 * Shows a user's course scores with one tab per period. An intent supplies school and class ids; a
 * class id of -1 goes straight to the empty state, otherwise the presenter loads the scores and
 * calls back showFinished, which builds the pager and the tab strip from the presenter's period
 * count and links them. Each tab switch is reported as an analytics event carrying the previous
 * and the new tab title. The error component covers the loading, empty and failure states.
 */
package elearning.qsxt.mine.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.adapter2.TabNavigatorAdapter;
import elearning.qsxt.course.contract3.ProfileView;
import elearning.qsxt.course.degree.presenter.ScorePresenter;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.mine.frag.CourseScoreFragment;
import elearning.qsxt.mine.contract.UserInfoPresenter;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MyCourseScoreActivity extends MVPBaseActivity<ProfileView, ScorePresenter> implements ProfileView {
    CustomViewPager mViewPager;
    RelativeLayout errorContainer;
    MagicIndicator magicIndicator;

    private TabNavigatorAdapter tabAdapter;
    private CommonNavigator navigator;
    private ScorePagerAdapter pagerAdapter;
    /**
     * Filled by initTabs with one entry per period, in the presenter's period order; the tab
     * adapter is built on this list.
     */
    private final List<CourseTab> scoreItems = new ArrayList<>();
    protected ErrorMsgComponent errorMessage;
    /**
     * Title of the last reported tab, sent as the source of the next switch event; it is null
     * until the first switch.
     */
    private String lastTabTitle;
    private int schoolId,classId;

    /**
     * Creates one tab per period, titled by formatting the period value into a string resource,
     * and a tab adapter whose selection moves the pager and logs the switch. It must run before
     * navigator.setAdapter in showFinished, since tabAdapter is null until then.
     */
    private void initTabs() {
        CourseTab tabItem;
        for (int i = 0; i < presenter.getPeriodCount(); i++) {
            tabItem = new CourseTab(i,String.format(getResources().getString(2131756830),presenter.getPeriod(i)+""));
            scoreItems.add(tabItem);
        }
        tabAdapter = new TabNavigatorAdapter(scoreItems) {
            @Override
            public void onTabSelected(int index) {
                mViewPager.setCurrentItem(index);
                trackTabSwitch(getTabTitle(index));
            }
        };
    }

    private String getTabTitle(int index) {
        return getResources().getString(2131756830,presenter.getPeriod(index)+"");
    }

    /**
     * Builds a page-action event naming this page, with lastTabTitle as the source and the new
     * title as the tab, and passes it to CrashLogger.release. It then stores the new title, so
     * switching to A and then to B reports null to A and then A to B.
     */
    private void trackTabSwitch(String tabTitle) {
        BiEventBuilder builder = new BiEventBuilder();
        builder.setPageName(PageRegistry.getPageName(this));
        builder.setEventName("PageAction");
        builder.setPageAction("SwitchTab");
        builder.setSourceTab(lastTabTitle);
        builder.setTab(tabTitle);
        CrashLogger.release(builder);

        lastTabTitle = tabTitle;
    }

    @Override
    protected void initPresenter() {
        presenter = new ScorePresenter();
        presenter.subscribe();
    }

    /**
     * Hides the spinner and shows a failure state: the network-error view when isNetworkError
     * holds, otherwise an API error with a fixed message.
     */
    @Override
    public void hideLoading() {
        errorMessage.hideLoading();
        if (isNetworkError()) {
            errorMessage.onNetError();
        } else {
            errorMessage.onApiError(getString(2131755257));
        }
    }

    @Override
    public String getLocalClassName() {
        return getString(2131756280);
    }

    public void initData() {
        schoolId = getIntent().getIntExtra("schoolId",0);
        classId = getIntent().getIntExtra("classId",0);
        // A missing extra reads as 0 and still loads; only -1 skips loading and shows the empty
        // state through showLoading.
        if (classId == -1) {
            showLoading();
        } else {
            presenter.loadScores(schoolId ,classId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        // The error component must exist before initData, because showLoading and the presenter
        // callbacks write to it.
        errorMessage = new ErrorMsgComponent(this, errorContainer);
        errorMessage.showLoading();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the subscribe in initPresenter.
        presenter.unsubscribe();
    }

    @Override
    public void showFinished() {
        errorMessage.hideLoading();
        // The pager adapter and the tabs both read presenter.getPeriodCount, so the presenter must
        // already hold its loaded data when this runs.
        pagerAdapter = new ScorePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCanScroll(true);
        navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.25f);
        initTabs();
        navigator.setAdapter(tabAdapter);
        magicIndicator.setNavigator(navigator);
        // Binding keeps the indicator and the pager in step when the user swipes between pages.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void showLoading() {
        // Shows the empty-data message rather than a spinner; initData uses it when the class id
        // is -1.
        errorMessage.hideLoading();
        errorMessage.onNoData("暂无数据");
    }

    @Override
    public void setPresenter(UserInfoPresenter presenter) {
    }

    @Override
    protected int getContentViewResId() {
        return 2131492954;
    }

    @Override
    protected String getTitleBarTitle() {
        return "我的成绩";
    }

    /**
     * Each page is built from the presenter's scores for that period index, and its title matches
     * the tab title.
     */
    public class ScorePagerAdapter extends FragmentPagerAdapter {
        public ScorePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return presenter.getPeriodCount();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new CourseScoreFragment();
            Bundle bundle = new Bundle();
            // The cast throws ClassCastException if the presenter's period list isn't
            // Serializable; the fragment reads the list under the key "scores".
            bundle.putSerializable("scores", (Serializable) presenter.getPeriodScores(position));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTabTitle(position);
        }
    }
}
