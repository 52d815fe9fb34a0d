/*
 * Shows one configured block of recommended resources as horizontal, snapping pages of vertical
 * item lists, with a dot indicator for the current page. onViewCreated reads the ResourceArea
 * argument, builds the horizontal list and the indicator, and then fetches rows. While the fetch
 * runs, a placeholder image chosen by the data URL's type is shown. Loaded rows are cut into pages
 * of getSize() items in the pages list, which both PageAdapter and PageIndicatorAdapter read. When
 * scrolling settles, the page nearest the center becomes the indicator position.
 */
package elearning.qsxt.discover.component.resourceblock;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.CApplication;
import elearning.bean.response.RecommendResourceWrapper;
import elearning.bean.response.RecommendResponse;
import elearning.bean.response.component.RecommendContent;
import elearning.bean.response.component.ResourceArea;
import elearning.qsxt.adapter.RecommendItemBinder;
import elearning.qsxt.adapter.SearchShowAdapter;
import elearning.qsxt.discover.component.banner.PageSnapHelper;
import elearning.qsxt.discover.view.PaddedDividerDecoration;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.misc.UrlUtil;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ScrollResourceBlockComponentFragment extends BaseFragment {

  /**
   * Each page item hosts its own vertical list of that page's rows. Widths and margins are set so
   * that neighbouring pages peek in at the edges when there is more than one page.
   */
  public static class PageAdapter extends BaseQuickAdapter<RecommendResourceWrapper, BaseViewHolder> {

    // 预设 item width 和 margin 相关数值
    private int pageWidth = scaleByDeviceWidth(335);
    private int edgeMargin = scaleByDeviceWidth(16);
    private int innerMargin = scaleByDeviceWidth(8);
    private RecommendContent.Render render;

    public PageAdapter(int layoutResId, List<RecommendResourceWrapper> data,
        RecommendContent.Render render) {
      super(layoutResId, data);
      if (render != null) {
        this.render = render;
      } else {
        // A null render falls back to rendering all fields.
        this.render = RecommendContent.Render.renderShowAll();
      }
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendResourceWrapper item) {
      ScrollResourceBlockItemView recyclerView = helper.getView(2131297265);
      recyclerView.setItemDecoration(new PaddedDividerDecoration(DensityUtil.dp2px(CApplication.getAppContext(), 0.5f),
          ResourceUtils.getColor(2131099874)));
      // A new list adapter is built on each bind, over that page's own rows, so clicks resolve
      // against the page being shown.
      SearchShowAdapter<RecommendResponse.Recommend> adapter = new SearchShowAdapter<>(
          item.getData(),
          new RecommendItemBinder(render, mContext));
      // The cast requires the adapter's context to be an Activity.
      adapter.setOnItemClickListener(new RecommendItemClickListener(item.getData(), (Activity) mContext));
      recyclerView.setAdapter(adapter);
      ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
      if (layoutParams != null) {
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      }
      if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // A lone page fills the width with edge margins on both sides and skips the fixed page
        // width.
        if (mData.size() == 1) {
          marginLayoutParams.leftMargin = edgeMargin;
          marginLayoutParams.rightMargin = edgeMargin;
          return;
        }

        // With several pages on a 1080-pixel screen, the layout runs 46 | 964, then 23 | 964 for
        // each middle page, then 23 | 964 | 46 for the last page.
        layoutParams.width = pageWidth;

        // 开头
        if (helper.getAdapterPosition() == 0) {
          marginLayoutParams.leftMargin = edgeMargin;
          marginLayoutParams.rightMargin = 0;
        // 最后
        } else if (helper.getAdapterPosition() == getItemCount() - 1){
          marginLayoutParams.leftMargin = innerMargin;
          marginLayoutParams.rightMargin = edgeMargin;
        // 中间
        } else {
          marginLayoutParams.leftMargin = innerMargin;
          marginLayoutParams.rightMargin = 0;
        }
      }
    }

    /**
     * 将预设的宽度数值按比例放到当前 device 中
     * @param fineCoefficient 预设宽度
     * @return device 中的宽度
     */
    private int scaleByDeviceWidth(float fineCoefficient) {
      // Divides the design value by 375 and multiplies by the device width, truncating toward
      // zero: 16 on a 1080-pixel screen gives 46.08, which becomes 46.
      int deviceWidth = DisplayUtil.getDeviceWidth(CApplication.getAppContext());
      return (int) (deviceWidth * (fineCoefficient / 375f));
    }
  }


  private LinearLayoutManager layoutManager;
  private PageAdapter pageAdapter;
  private ScrollIndicator.DotAdapter indicatorAdapter = null;
  private ResourceArea resourceArea;

  RecyclerView recyclerView;
  ScrollIndicator indicator;
  TextView title;
  ImageView loadingBg;

  /**
   * Package-private so PageIndicatorAdapter can read its size. PageAdapter shows this same list
   * object, so clearing and refilling it in place keeps both in step.
   */
  final List<RecommendResourceWrapper> pages = new ArrayList<>();

  /**
   * Fragment 构造函数
   * @param resourceArea 组件配置 Bean
   * @return 实例化的 Fragment
   */
  public static ScrollResourceBlockComponentFragment newInstance(ResourceArea resourceArea) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("resourceArea", resourceArea);
    ScrollResourceBlockComponentFragment fragment = new ScrollResourceBlockComponentFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return 2131493230;
  }

  // 隐藏当前 View
  private void hideView() {
    if (getView() != null) {
      // 适应于改变 View 可见性的场景
      getView().setVisibility(View.GONE);
    }
  }

  // 隐藏 loading 状态的背景
  private void hideLoading() {
    loadingBg.setVisibility(View.GONE);
  }

  // 布局初始化
  private void setupViews() {

    title.setText(resourceArea.getTitle());
    title.setVisibility(TextUtils.isEmpty(resourceArea.getTitle()) ? View.GONE : View.VISIBLE);

    pageAdapter = new PageAdapter(2131493615, pages,
        resourceArea.getContent().getRender());
    layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    // Fails fast with an exception if the indicator view was not bound.
    indicatorAdapter = new PageIndicatorAdapter(this, Objects.requireNonNull(indicator));

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only when scrolling has stopped, the child closest to the middle gives the adapter
        // position that the indicator highlights.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          if (indicator != null) {
            indicator.setPosition(recyclerView.getChildAdapterPosition(
                findCenterView(layoutManager, OrientationHelper.createHorizontalHelper(layoutManager))));
          }
          recyclerView.requestLayout();
        }
      }
    });
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(pageAdapter);

    // pages is still empty at this point, so this populate does nothing; the dots are built in
    // onRecommendsLoaded.
    indicator.setAdapter(indicatorAdapter);
    new PageSnapHelper().attachToRecyclerView(recyclerView);
  }

  // 加载推荐数据资源
  private void loadData() {
    showLoadingBackground();
    RecommendRequest2.fetchRecommend(resourceArea.getContent())
        .subscribe(recommendResp -> {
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

  // 展示 loading 状态的背景图
  private void showLoadingBackground() {
    Map<String, String> urlArg = UrlUtil.parseUrl(resourceArea.getContent().getDataUrl());
    String typeStr = urlArg.get("type");
    // The type comes from the data URL query and defaults to 11. A value that is not a number
    // makes parseInt throw. Types not listed keep the starting drawable, which is the same one as
    // type 11.
    int type = typeStr != null ? Integer.parseInt(typeStr) : 11;
    int resId = 2131232014;
    switch (type) {
      case 1:
        resId = 2131232018;
        break;

      case 3:
        resId = 2131232017;
        break;

      case 11:
        resId = 2131232014;
        break;

      case 7:
        resId = 2131232015;
        break;

      case 8:
        resId = 2131232016;
        break;

      default:
        break;
    }
    loadingBg.setImageDrawable(ContextCompat.getDrawable(getActivity(), resId));
    loadingBg.setVisibility(View.VISIBLE);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Nothing is set up or fetched when the argument is missing or has no data URL.
    resourceArea = (ResourceArea) getArguments().getSerializable("resourceArea");
    if (!hasValidContent()) {
      return;
    }

    setupViews();
    loadData();
  }

  // 加载完推荐数据
  private void onRecommendsLoaded(List<RecommendResponse.Recommend> recommendList) {
    hideLoading();

    int pageSize = resourceArea.getContent().getSize();
    // The size is checked here because hasValidContent does not test it, and a step of 0 would
    // never end the loop below.
    if (ListUtil.isEmpty(recommendList) || pageSize == 0) {
      hideView();
      return;
    }

    pages.clear();
    // Cuts the rows into consecutive slices: 7 rows with a page size of 3 give pages [0,3), [3,6)
    // and [6,7). That is 3 pages, the last holding 1 row.
    for (int i = 0; i < recommendList.size(); i += pageSize) {
      RecommendResourceWrapper page = new RecommendResourceWrapper(recommendList.subList(
          i, Math.min(i + pageSize, recommendList.size())));
      pages.add(page);
    }

    indicator.setVisibility(pages.size() <= 1 ?  View.GONE : View.VISIBLE);
    // The indicator is repopulated after the page list changes, so the dot count matches
    // pages.size() and the highlight goes back to the first page.
    pageAdapter.notifyDataSetChanged();
    indicatorAdapter.populate();
  }

  private boolean hasValidContent() {
    return resourceArea != null
        && resourceArea.getContent() != null
        && !TextUtils.isEmpty(resourceArea.getContent().getDataUrl());
  }

  /**
   * 寻找 RecyclerView 的中心视图，利用它的 adapter position 来确定
   * ScrollIndicator 中的中心 dot
   * @return 中心视图
   */
  private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
    // Returns null when no children are laid out.
    int childCount = layoutManager.getChildCount();
    if (childCount == 0) {
      return null;
    }

    View closestChild = null;
    int targetPos;
    int closestDistance = Integer.MAX_VALUE;
    boolean clipToPadding = layoutManager.getClipToPadding();
    // The target is the middle of the usable space: within the padding when clipping to padding,
    // otherwise half of the end coordinate.
    if (clipToPadding) {
      targetPos = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
    } else {
      targetPos = helper.getEnd() / 2;
    }

    for (int i = 0; i < childCount; i++) {
      final View child = layoutManager.getChildAt(i);
      int childCenter = helper.getDecoratedStart(child) + (helper.getDecoratedMeasurement(child) / 2);
      int absDistance = Math.abs(childCenter - targetPos);

      // A strict comparison keeps the earlier child on a tie. For example, with a target of 540
      // and child centers at 505 and 1500, the first child is chosen.
      if (absDistance < closestDistance) {
        closestDistance = absDistance;
        closestChild = child;
      }
    }
    return closestChild;
  }

}
