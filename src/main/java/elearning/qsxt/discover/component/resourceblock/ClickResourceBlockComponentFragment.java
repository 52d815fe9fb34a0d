/*
 * Shows one configured block of recommended resources as a vertical list, one page at a time, with
 * a button that cycles through the pages. onViewCreated reads the ResourceArea argument, checks
 * it, builds the list, binds item clicks and starts the fetch. While the request runs, placeholder
 * images fill the list area. When rows arrive, they are cut into pages of getSize() items. The
 * adapter, the click listener and showCurrentPage all share the pager's pending list. Failure or
 * empty data hides the whole fragment view.
 */
package elearning.qsxt.discover.component.resourceblock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.bean.response.RecommendResponse;
import elearning.bean.response.component.ResourceArea;
import elearning.qsxt.adapter.RecommendItemBinder;
import elearning.qsxt.adapter.SearchShowAdapter;
import elearning.qsxt.ui.list.DualListAdapter;
import elearning.qsxt.ui.list.ListDecorator;
import elearning.qsxt.discover.view.PaddedDividerDecoration;
import elearning.qsxt.utils.misc.UrlUtil;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClickResourceBlockComponentFragment extends BaseFragment {

  RecyclerView recyclerView;
  TextView title;
  LinearLayout loadingBgContainer;
  TextView clickToRefresh;
  ImageView shadow;

  private SearchShowAdapter<RecommendResponse.Recommend> adapter;
  /**
   * The adapter and the click listener are both built over this pager's pending list, so refilling
   * it changes what is shown and what a tapped position resolves to.
   */
  private DualListAdapter<RecommendResponse.Recommend> pager = new DualListAdapter<>();
  /**
   * Keeps every fetched row; showCurrentPage copies one page-sized slice of it into the pager.
   */
  private final List<RecommendResponse.Recommend> recommends = new ArrayList<>();
  private ResourceArea resourceArea;
  /**
   * pageIndex is the zero-based page now shown; pageCount stays 0 until rows have loaded.
   */
  private int pageIndex = 0;
  private int pageCount = 0;

  /**
   * Fragment 构造函数
   * @param resourceArea 组件配置 Bean
   * @return 实例化的 Fragment
   */
  public static ClickResourceBlockComponentFragment newInstance(ResourceArea resourceArea) {
    // The key must match the one onViewCreated reads back.
    Bundle bundle = new Bundle();
    bundle.putSerializable("resourceArea", resourceArea);
    ClickResourceBlockComponentFragment fragment = new ClickResourceBlockComponentFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return 2131493210;
  }

  // 加载完推荐数据
  private void onRecommendsLoaded(List<RecommendResponse.Recommend> recommendList) {
    hideLoading();
    if (ListUtil.isEmpty(recommendList)) {
      hideView();
      return;
    }
    // Rounds up so a partial last page still counts: 7 rows with a page size of 3 give ceil(2.33)
    // = 3 pages. The divisor is above 0 because isContentValid rejects sizes of 0 or less.
    pageCount = (int) Math.ceil((float) recommendList.size() / resourceArea.getContent().getSize());
    if (pageCount == 0) {
      return;
    }
    recommends.clear();
    recommends.addAll(recommendList);
    showCurrentPage();
    // The refresh control only appears when there is more than one page to cycle to.
    clickToRefresh.setVisibility(pageCount > 1 ?  View.VISIBLE : View.GONE);
  }

  // 隐藏当前 View
  private void hideView() {
    if (getView() != null) {
      // 适应于改变 View 可见性的场景
      getView().setVisibility(View.GONE);
    }
  }

  // 隐藏 loading 状态的背景
  private void hideLoading(){
    // Drops the placeholder images that showLoading added, so a later showLoading starts from an
    // empty container.
    loadingBgContainer.removeAllViews();
    loadingBgContainer.setVisibility(View.GONE);
  }

  // 布局初始化
  private void setupViews() {
    title.setText(resourceArea.getTitle());
    title.setVisibility(TextUtils.isEmpty(resourceArea.getTitle()) ? View.GONE : View.VISIBLE);

    // Item rendering follows the render settings in the block's content configuration.
    adapter = new SearchShowAdapter<>(
        pager.getPendingItems(), new RecommendItemBinder(resourceArea.getContent().getRender(), getContext()));

    recyclerView.addItemDecoration(new PaddedDividerDecoration(
        DensityUtil.dp2px(0.5f), getResources().getColor(2131099874)));
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter);
  }

  // 加载推荐数据资源
  private void loadData() {
    showLoading();
    RecommendRequest2.fetchRecommend(resourceArea.getContent())
        .subscribe(recommendResp -> {
          // isViewDestroyed comes from the base fragment; the view fields must not be touched
          // after the view is gone.
          if (isViewDestroyed) {
            // 执行回调时，界面可能已销毁，需判断
            return;
          }
          if (recommendResp.isOk()) {
            if (recommendResp.getData() == null) {
              hideView();
            } else {
              onRecommendsLoaded(recommendResp.getData().getRows());
            }
          } else {
            hideLoading();
            hideView();
          }
        }, throwable -> {
          if (!isViewDestroyed) {
            hideLoading();
            hideView();
          }
        });
  }

  // 绑定推荐资源的点击跳转逻辑
  private void bindItemClickListener() {
    // Must run after setupViews, which creates the adapter.
    adapter.setOnItemClickListener(new RecommendItemClickListener(pager.getPendingItems(), getActivity()));
  }

  // 展示当前页的数据
  private void showCurrentPage() {
    // Slices recommends for pageIndex: with 7 rows, page size 3 and pageIndex 2, subList(6, 7)
    // puts only the last row into the pending list.
    int pageSize = resourceArea.getContent().getSize();

    pager.commitPending();
    pager.getPendingItems().clear();
    pager.getPendingItems().addAll(recommends.subList(pageIndex * pageSize,
        Math.min(recommends.size(), (pageIndex + 1) * pageSize)));
    // Compares the new pending count with the displayed count to tell the adapter exactly which
    // rows appeared or vanished. For example, 3 displayed and 1 pending gives -2, so rows 1–2 are
    // reported removed and row 0 is reported changed.
    int deltaCount = pager.getPendingCount() - pager.getDisplayedCount();
    if (deltaCount > 0) { // pending list has more items.
      adapter.notifyItemRangeInserted(pager.getDisplayedCount(), deltaCount);
    } else if(deltaCount < 0) { // pending list has less items.
      adapter.notifyItemRangeRemoved(pager.getPendingCount(), -deltaCount);
    }
    // The positions both lists share are redrawn in place, so rows that kept their slot still show
    // the new page's content.
    adapter.notifyItemRangeChanged(0, Math.min(pager.getPendingCount(), pager.getDisplayedCount()));
  }

  // 展示 loading 状态的背景图
  private void showLoading() {
    loadingBgContainer.removeAllViews();
    // The placeholder style comes from the "type" query parameter of the data URL and defaults to
    // 11 when it is absent. A value that is not a number makes parseInt throw.
    Map<String, String> urlArg = UrlUtil.parseUrl(resourceArea.getContent().getDataUrl());
    String typeStr = urlArg.get("type");
    int type = typeStr != null ? Integer.parseInt(typeStr) : 11;
    // Adds one placeholder image per item slot of a page, so the loading area roughly matches the
    // height of the list to come.
    for (int i = 0; i < resourceArea.getContent().getSize(); i++) {
      ListDecorator.addDecorImage(loadingBgContainer, ListDecorator.PageType.RECOMMEND, type);
    }
    loadingBgContainer.setVisibility(View.VISIBLE);
  }

  /**
   * A positive size is required because it is the divisor in onRecommendsLoaded and the slice
   * length in showCurrentPage.
   */
  private boolean isContentValid() {
    return resourceArea != null
        && resourceArea.getContent() != null
        && !TextUtils.isEmpty(resourceArea.getContent().getDataUrl())
        && resourceArea.getContent().getSize() > 0;
  }

  public void clickToRefresh(View view) {
    // Wraps around: with 3 pages the index goes 0, 1, 2, 0. This relies on pageCount having been
    // set by a completed load.
    pageIndex = (pageIndex + 1) % pageCount;
    showCurrentPage();

    // The transition runs on the parent fragment's root view, so size changes of this block also
    // animate the surrounding layout. Without a parent view, the page just switches.
    Fragment nearestFragment = getParentFragment();
    if (nearestFragment != null && nearestFragment.getView() != null) {
      // with transition
      TransitionManager.beginDelayedTransition((ViewGroup) nearestFragment.getView(), new AutoTransition());
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // With a missing or invalid configuration, the method returns early: no adapter is set and
    // nothing is fetched.
    resourceArea = (ResourceArea) getArguments().getSerializable("resourceArea");
    if (!isContentValid()) {
      return;
    }

    // The order matters: setupViews creates the adapter that bindItemClickListener needs, and
    // loadData fills it last.
    setupViews();
    bindItemClickListener();
    loadData();
  }

}
