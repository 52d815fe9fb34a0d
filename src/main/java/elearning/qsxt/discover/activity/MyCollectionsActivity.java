/*
 * An activity that shows the user's collected items in swipeable tabs, with a MagicIndicator tab
 * strip bound to a ViewPager. onCreate builds the loading and error component, the pager adapter
 * and the tab navigator from the presenter's data, then shows loading and asks the presenter to
 * load. When the presenter calls refreshData, both adapters are notified and the visible fragment
 * reloads its list. Fragment callbacks for cancelled items and refresh requests go back to the
 * presenter, and each tab switch is logged as an analytics event.
 */
package elearning.qsxt.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.BehaviorRelatedItem;
import elearning.qsxt.common.userbehavior.PageNameRegistry;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.boutique.qsdx.adapter.CourseTagNavigatorAdapter;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.discover.contract.FeedbackContract;
import elearning.qsxt.discover.fragment.MyCollectionFragment;
import elearning.qsxt.discover.presenter.MyCollectionsPresenter;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

/**
 * Shows the user's collections as tabs, one MyCollectionFragment per tab. The tab list comes from
 * presenter.getTabs() and the item lists from presenter.getCollectionsByType(), keyed by tab id.
 */
public class MyCollectionsActivity extends MVPBaseActivity<FeedbackContract.View2, MyCollectionsPresenter>
        implements FeedbackContract.View2, MyCollectionFragment.CollectionListener {

    @BindView(R.id.emptyMsgContainer)
    RelativeLayout emptyContainer;

    @BindView(R.id.MIInStudyHome)
    MagicIndicator magicIndicator;

    @BindView(R.id.courseHomeViewPager)
    CustomViewPager viewPager;

    private CommonNavigator navigator;
    private CommonNavigatorAdapter tabAdapter;
    private CollectionsPagerAdapter pagerAdapter;
    private ErrorMsgComponent errorMsgComponent;
    /**
     * Set by the pager adapter's setPrimaryItem, so it is null until a page has been shown.
     */
    private MyCollectionFragment currentFragment;

    @Override
    public void setPresenter(FeedbackContract.Presenter2 presenter) {
        bindPresenter(presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        initComponents();
        initViewPager();
        loadData();
    }

    /**
     * Relies on presenter already being non-null, because the pager adapter and the tab adapter
     * both read from it.
     */
    private void initComponents() {
        errorMsgComponent = new ErrorMsgComponent(this, emptyContainer);
        // The adapter keeps the array passed here, and getItem looks up each page's list in it by
        // tab id.
        pagerAdapter = new CollectionsPagerAdapter(getSupportFragmentManager(), presenter.getCollectionsByType());
        initNavigator();
    }

    private void initViewPager() {
        // Keeps up to four pages on each side alive, so switching tabs does not destroy and
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void loadData() {
        errorMsgComponent.showLoading();
        presenter.loadData();
        // Records tab 0 as the first selection; if the tab list is still empty here,
        // trackTabSelected logs nothing.
        trackTabSelected(0);
    }

    @Override
    protected void initPresenter() {
        presenter = new MyCollectionsPresenter();
    }

    private void initNavigator() {
        tabAdapter = new CourseTagNavigatorAdapter(presenter.getTabs()) {

            @Override
            public void selectTab(int index) {
                // The event is logged before the page changes, using the tab name at this index.
                trackTabSelected(index);
                viewPager.setCurrentItem(index);
            }
        };

        navigator = new CommonNavigator(this);
        // In adjust mode the tabs split the indicator's width evenly instead of scrolling.
        navigator.setAdjustMode(true);
        navigator.setAdapter(tabAdapter);
        magicIndicator.setNavigator(navigator);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_collections;
    }

    @Override
    protected String getTitleBarTitle() {
        return "我的收藏";
    }

    @Override
    public void refreshData() {
        errorMsgComponent.hideLoading();
        errorMsgComponent.hideError();
        // Notifying both adapters keeps the tab strip and the page count in step with the
        // presenter's tab list.
        tabAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        // FragmentPagerAdapter does not recreate existing fragments on notify, so the visible one
        // is told to reload its list directly.
        if (currentFragment != null) {
            currentFragment.refreshData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 1 triggers a reload, whatever resultCode is.
        if (requestCode == 1) {
            onRefreshRequested();
        }
    }

    @NonNull
    @Override
    public String getLocalClassName() {
        // Returns a localized page name in place of the class name.
        return getString(R.string.page_my_collection);
    }

    @Override
    public void onRefreshRequested() {
        presenter.loadData();
    }

    @Override
    public void onCollectionCancelled(BehaviorRelatedItem item) {
        // Expects a list to exist under the item's type, because the lookup returns null for a
        // missing key.
        presenter.getCollectionsByType().get(item.getType()).remove(item);
    }

    /**
     * Inner class, so it can read presenter and write currentFragment.
     */
    class CollectionsPagerAdapter extends FragmentPagerAdapter {
        SparseArray<List<BehaviorRelatedItem>> collections;

        public CollectionsPagerAdapter(FragmentManager fm, SparseArray<List<BehaviorRelatedItem>> collections) {
            super(fm);
            this.collections = collections;
        }

        @Override
        public Fragment getItem(int position) {
            // Maps position to tab id to list; for example, position 1 whose tab has id 3 gets
            // collections.get(3).
            int tabId = presenter.getTabs().get(position).getId();
            return MyCollectionFragment.newInstance(collections.get(tabId));
        }

        @Override
        public int getCount() {
            // The page count comes from the same tab list as the tab strip, so the two cannot
            // differ.
            return presenter.getTabs().size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The cast holds because getItem only creates MyCollectionFragment pages.
            currentFragment = ((MyCollectionFragment) object);
        }
    }

    private void trackTabSelected(int position) {
        List<CourseTab> tags = presenter.getTabs();
        // Guards the index; for example, with three tabs, position 3 is skipped.
        if (!ListUtil.isEmpty(tags) && tags.size() > position) {
            CrashLogger.release(new BiEventBuilder().setEventName("PageAction")
                    .setPageAction("SwitchTab")
                    .setPageName(PageNameRegistry.getPageName(this))
                    .setTab(tags.get(position).getName()));
        }
    }

    public void bindPresenter(FeedbackContract.Presenter2 presenter) {
    }
}
