/*
 * Shows recommendations grouped into category tabs, with a MagicIndicator over a
 * WrapContentViewPager of MoreRecommendItemFragment pages. The presenter loads data from a request
 * built from the arguments and calls refreshChapters, which notifies both adapters and selects the
 * tab that matches the resourceType argument. When a page is selected, the pager's height is set
 * to that page's measured height. If an IndicatorScrollHelper is set, the tabs are also drawn into
 * its header indicator and its scroll position is restored after layout. setPageHelper and
 * setItemListener must be called before the view is created, because initViews and getItem read
 * them.
 */
package elearning.qsxt.discover.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrario.libcommon.netbroadcast.NetReceiver;

import elearning.bean.request.RecommendRequest;
import elearning.bean.response.RecommendResponse;
import elearning.disposable.R;
import elearning.qsxt.adapter.TitleNavigatorAdapter;
import elearning.qsxt.catalog.IndicatorScrollHelper;
import elearning.qsxt.contract.ChapterPresenter;
import elearning.qsxt.contract.ChapterView;
import elearning.qsxt.callback.ItemViewProvider;
import elearning.qsxt.course.boutique.qsdx.fragment.MvpFragment;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.discover.presenter.MoreRecommendPresenter;
import elearning.qsxt.discover.view.WrapContentViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * @desc 更多推荐fragment
 */
public class MoreRecommendFragment extends MvpFragment<ChapterView, MoreRecommendPresenter> implements ChapterView, ItemViewProvider {

    private RecommendPagerAdapter pagerAdapter;
    private TitleNavigatorAdapter navigatorAdapter;
    private CommonNavigator commonNavigator;
    /**
     * Passed to every page fragment that getItem creates.
     */
    private MoreRecommendItemFragment.ClickInterceptor itemListener;
    /**
     * Optional; without it, no header indicator is bound and no scroll position is restored.
     */
    private IndicatorScrollHelper pageHelper;
    private Unbinder unbinder;

    /**
     * Bound by ButterKnife in onViewCreated and released in onDestroyView.
     */
    MagicIndicator magicIndicator;
    WrapContentViewPager viewPager;
    LinearLayout container;
    TextView recommendTitle;

    @Override
    protected int getLayoutId(){
        return R.layout.layout_more_recommend;
    }

    @Override
    protected void initView() {
        presenter = new MoreRecommendPresenter();
    }

    @Override
    public void showChapterTitle(String title) {
        // Hides the whole container whatever title is passed; loadRecommend uses it for the
        // no-network case.
        container.setVisibility(View.GONE);
    }

    /**
     * -1 when the argument is missing, which turns off tab selection in refreshChapters.
     */
    private int resourceType;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before initViews, which uses them.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initIndicatorAndPager();
        loadRecommend();
    }

    /**
     * Example: resourceType 3 maps to category 1, so if the tab at index 2 has id 1, tab 2 is
     * selected. With no match, tab 0 is selected.
     */
    @Override
    public void refreshChapters() {
        navigatorAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        if(this.resourceType != -1 && presenter != null){
            List<CourseTab> courseTabs =  presenter.getCategories();
            int position = 0;
            for (int i = 0; i < courseTabs.size(); ++i) {
                CourseTab model = courseTabs.get(i);
                if (model.getId() == resourceTypeToCategory(this.resourceType)) {
                    position = i;
                    break;
                }
            }
            // Moves the pager and, if a helper is set, tells it about the selection.
            navigatorAdapter.onTitleClick(position);
            if(pageHelper !=null){
                pageHelper.onPageSelected(position);
            }
        }
    }

    public void setItemListener(MoreRecommendItemFragment.ClickInterceptor itemListener) {
        this.itemListener = itemListener;
    }

    private int pageIndex;
    @Override
    public int getPosition() {
        return pageIndex;
    }

    @Override
    public View getItemView() {
        return recommendTitle;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initViews(){
        resourceType = getArguments().getInt("resourceType",-1);
        // The pager adapter gets the lists grouped by category id, and the tab titles come from
        // the category list.
        pagerAdapter = new RecommendPagerAdapter(getChildFragmentManager(), presenter.getRecommendsByType());
        navigatorAdapter = new TitleNavigatorAdapter<CourseTab>(presenter.getCategories()) {
            @Override
            public void onTitleClick(int index) {
                viewPager.setCurrentItem(index);
            }
        };
        // Selected and unselected titles use the same size.
        navigatorAdapter.setTextSizes(14,14);
        commonNavigator = new CommonNavigator(getActivity());
        // Keeps up to five pages on each side alive, so getPageView can find their views.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCanScroll(true);
        // The pinned indicator and the header indicator share one navigator adapter, each with its
        // own CommonNavigator.
        if(pageHelper != null && pageHelper.getHeaderIndicator() != null){
            pageHelper.bindPinnedIndicator(magicIndicator);
            bindNavigator(pageHelper.getHeaderIndicator(), new CommonNavigator(getActivity()));
        }
    }

    private void initIndicatorAndPager(){
        bindNavigator(magicIndicator, commonNavigator);
        viewPager.setAdapter(pagerAdapter);
        // Lets the indicator follow the pager's scroll and selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(final int position) {
                final View view = pagerAdapter.getPageView(position);
                // Selected before the pager's first layout, the page has no view yet: onMeasure
                // takes its height once it has one.
                if (view == null) {
                    return;
                }
                // The pager takes the selected page's measured height; the cast requires the
                // pager's parent to be a LinearLayout.
                int viewHeight = view.getMeasuredHeight();
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutParams;
                lp.height = viewHeight;
                viewPager.setLayoutParams(lp);
                if (pageHelper != null) {
                    pageHelper.onPageChanged(position);
                    alignPageAfterLayout(view, position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });
    }

    private void loadRecommend(){
        // Offline, the container is hidden and no request is sent.
        if(NetReceiver.isNetworkError(getActivity())){
            showChapterTitle(getActivity().getString(R.string.text_no_net));
            return;
        }

        presenter.loadRecommends(buildRequest());
    }

    private RecommendRequest buildRequest(){
        RecommendRequest request = new RecommendRequest(0);
        // getInt without a default gives 0 here when the argument is absent, unlike the -1 default
        // in initViews.
        request.setResourceType(getArguments().getInt("resourceType"));
        request.setResourceId(getArguments().getString("resourceId"));
        return request;
    }

    @Override
    public void setPresenter(ChapterPresenter chapterPresenter) {

    }
    @Override
    public void selectPosition(int position) {
        pageIndex = position;
    }

    public void setPageHelper(IndicatorScrollHelper pageHelper) {
        this.pageHelper = pageHelper;
    }

    /**
     * With adjust mode off, titles keep their own widths instead of sharing the indicator's width
     * evenly.
     */
    private void bindNavigator(MagicIndicator magicIndicator, CommonNavigator navigator) {
        navigator.setAdjustMode(false);
        navigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(navigator);
    }

    /**
     * Registers a one-shot layout listener that removes itself and restores the helper's scroll
     * for the page, unless the view is already destroyed.
     */
    private void alignPageAfterLayout(final View view, final int position) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isViewDestroyed) {
                    return;
                }
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                pageHelper.restoreScroll(position);
            }
        });
    }


    /**
     * getCount uses the size of the map while getItem indexes the category list by position, so
     * both need one entry per tab.
     */
    class RecommendPagerAdapter extends FragmentPagerAdapter {
        /**
         * Recommendation lists keyed by category id.
         */
        final SparseArray<List<RecommendResponse.Recommend>> recommendMap;
        /**
         * Fragments currently instantiated, by page position, so a page's view can be reached on
         * selection.
         */
        private final SparseArray<Fragment> pageFragments = new SparseArray<>();


        RecommendPagerAdapter(FragmentManager fm, SparseArray<List<RecommendResponse.Recommend>> recommendMap) {
            super(fm);
            this.recommendMap = recommendMap;
        }

        @Override
        public int getCount() {
            return recommendMap.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The category at this position gives the id of its recommendation list.
            CourseTab model = presenter.getCategories().get(position);
            MoreRecommendItemFragment fragment = MoreRecommendItemFragment.newInstance(recommendMap.get(model.getId()));
            fragment.setInterceptor(itemListener);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            pageFragments.put(position, (Fragment) item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pageFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        View getPageView(int position) {
            Fragment fragment = pageFragments.get(position);
            // Null when the page is not instantiated or has no view yet.
            return fragment == null ? null : fragment.getView();
        }

    }

    /**
     * Maps resourceType 2, 3, 6, 8 and 10 to 7, 1, 3, 11 and 8; any other value gives -1.
     */
    private int resourceTypeToCategory(int resourceType){
        int courseType = -1;
        switch (resourceType){
            case 2:
                courseType = 7;
                break;
            case 3:
                courseType = 1;
                break;
            case 6:
                courseType = 3;
                break;
            case 8:
                courseType = 11;
                break;
            case 10:
                courseType = 8;
                break;
        }
        return courseType;
    }
}
