/*
 * Shows recommendations related to the resource the hosting activity received, as one tabbed page
 * per recommendation type. When the view is created it binds views, reads the "detailResource"
 * extra, builds a tab navigator and a pager adapter over the presenter's tabs and per-type lists,
 * wires them together, then requests recommendations. If the network is down, it hides the whole
 * area instead of requesting. The presenter calls refreshPages so both adapters redraw. Clicks
 * inside the pages pass through the interceptor given to setItemListener.
 */
package elearning.qsxt.discover.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrario.libcommon.netbroadcast.NetReceiver;

import edu.zalteno.qsxt.R;

import elearning.bean.request.RecommendRequest;
import elearning.bean.response.RecommendResponse;
import elearning.qsxt.course.boutique.qsdx.adapter.CourseTagNavigatorAdapter;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.boutique.qsdx.fragment.MvpFragment;
import elearning.qsxt.discover.contract.ProgressContract;
import elearning.qsxt.discover.model.DetailResource;
import elearning.qsxt.discover.presenter.RecommendPresenter;
import elearning.qsxt.discover.view.WrapContentViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public class RecommendFragment extends MvpFragment<ProgressContract.View2, RecommendPresenter> implements ProgressContract.View2 {

    Unbinder unbinder;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    WrapContentViewPager viewPager;
    private CommonNavigator navigator;
    ViewPager.OnPageChangeListener pageChangeListener;
    private CommonNavigatorAdapter navigatorAdapter;
    private RecommendPagerAdapter pagerAdapter;
    private DetailResource detailResource;
    private RecommendItemFragment.ItemClickInterceptor itemListener;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((ProgressContract.Presenter2) presenter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because initData touches viewPager. bindIndicator needs the
        // adapters and navigator that initData creates. The request is sent only after everything
        // is wired, so results have somewhere to show.
        unbinder = ButterKnife.bind(this, view);
        initData();
        bindIndicator();
        loadRecommend();
    }

    private void loadRecommend() {
        // With no network the request is skipped, and showError hides the container rather than
        // showing a message.
        if (NetReceiver.isNetworkError(getActivity())) {
            showError(getActivity().getString(R.string.net_fail));
        } else {
            presenter.loadRecommend(buildRequest());
        }
    }

    @Override
    protected void initView() {
        presenter = new RecommendPresenter();
    }

    /**
     * Dereferences presenter, so the presenter created in initView must already exist when this
     * runs.
     */
    private void initData() {
        detailResource = (DetailResource) getActivity().getIntent().getSerializableExtra("detailResource");
        // The pager adapter keeps this SparseArray reference rather than a copy of its contents.
        pagerAdapter = new RecommendPagerAdapter(getChildFragmentManager(), presenter.getRecommendsByType());
        navigatorAdapter = new CourseTagNavigatorAdapter(presenter.getTabs()) {
            @Override
            public void selectTab(int position) {
                viewPager.setCurrentItem(position);
                viewPager.requestLayout();
            }
        };
        navigator = new CommonNavigator(getActivity());
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // recreate their item fragments.
        viewPager.setOffscreenPageLimit(5);
    }

    private void bindIndicator() {
        navigator.setAdjustMode(true);
        navigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(navigator);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Forwards the pager's scroll and selection events to the indicator, so swiping pages also
        // moves the tab highlight.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    /**
     * 刷新children,通知adapter
     */
    @Override
    public void refreshPages() {
        navigatorAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 加载失败时隐藏推荐区域
     */
    @Override
    public void showError(String msg) {
        container.setVisibility(View.GONE);
    }

    public RecommendRequest buildRequest() {
        // Without a detailResource extra, the request carries only the constructor's 0. Otherwise
        // the resource's type and id are added.
        RecommendRequest request = new RecommendRequest(Integer.valueOf(0));
        if (detailResource != null) {
            request.setResourceType(detailResource.getType());
            request.setResourceId(detailResource.getId());
        }
        return request;
    }

    class RecommendPagerAdapter extends FragmentPagerAdapter {

        /**
         * Keyed by tab id, each entry being the recommendation list shown on that tab's page.
         */
        SparseArray<List<RecommendResponse.Recommend>> recommends;

        public RecommendPagerAdapter(FragmentManager childFragmentManager, SparseArray<List<RecommendResponse.Recommend>> recommendsByType) {
            super(childFragmentManager);
            recommends = recommendsByType;
        }

        @Override
        public Fragment getItem(int position) {
            // The page's list is found by the tab's id, not its position. For example, page 0 with
            // tab id 7 shows recommends.get(7). A missing key gives null, which newInstance stores
            // as is.
            CourseTab tag = presenter.getTabs().get(position);
            RecommendItemFragment fragment = RecommendItemFragment.newInstance(recommends.get(tag.getId()));
            // The interceptor is copied into each page when it is built, so it must be set before
            // pages are created.
            fragment.setClickInterceptor(itemListener);
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count is the number of type keys in the SparseArray, not the number of tabs.
            return recommends.size();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void bindPresenter(ProgressContract.Presenter2 presenter) {

    }

    /**
     * Only item fragments created after this call receive the new interceptor.
     */
    public void setItemListener(RecommendItemFragment.ItemClickInterceptor itemListener) {
        this.itemListener = itemListener;
    }
}
