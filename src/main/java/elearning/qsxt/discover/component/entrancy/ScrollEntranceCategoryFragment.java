/*
 * Shows a NavIcons set as horizontally scrolling pages of at most eight icons each, snapping one
 * page at a time, with a linear indicator that follows scroll progress. onViewCreated first runs
 * setupViews, which reads the argument, builds the pages and attaches the adapter. It then runs
 * setupListeners, whose indicator drawing relies on the activity captured in setupViews. A valid
 * "more" icon replaces every item from its index on, and tapping it opens
 * DiscoverAllCategoryActivity with the full item list.
 */
package elearning.qsxt.discover.component.entrancy;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.R;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.CApplication;
import elearning.bean.response.component.NavIcons;
import elearning.qsxt.discover.activity.DiscoverAllCategoryActivity;

import java.util.ArrayList;
import java.util.List;

public class ScrollEntranceCategoryFragment extends BaseFragment {

  /**
   * Converted from dp once when the class loads, and shared by both rounded rectangles of the
   * indicator.
   */
  private static final int cornerRadius = DensityUtil.dp2px(2.5f);

  RecyclerView recyclerView;
  LinearIndicator indicator;

  private final List<EntrancePage> pages = new ArrayList<>();
  private NavIcons navIcons;
  private EntranceAdapter adapter;
  private Activity activity;

  @Override protected int getLayoutId() {
    return 2131493215;
  }

  /**
   * Expects arguments set by newInstance. A null NavIcons or an empty item list leaves pages
   * empty.
   */
  private void setupViews() {
    activity = getActivity();
    navIcons = (NavIcons) getArguments().get("entranceCategory");

    buildPages();

    // The indicator shows only with two or more pages; zero or one page hides it.
    indicator.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);

    adapter = new EntranceAdapter(2131493597, pages);

    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    recyclerView.setAdapter(adapter);

    PagerSnapHelper snapHelper = new PagerSnapHelper();
    snapHelper.attachToRecyclerView(recyclerView);
  }

  /**
   * Example without a more icon: 20 items give pages of 8, 8 and 4, with indices 0 to 2. With a
   * more icon at index 10, dataSource holds items 0 to 9 plus the more item, 11 in all, giving
   * pages of 8 and 3; items 10 to 19 are not shown. Each page holds a subList view of the local
   * dataSource.
   */
  private void buildPages() {
    List<NavIcons.Item> items = navIcons == null ? null : navIcons.getItems();

    if (navIcons == null || ListUtil.isEmpty(items)) {
      return;
    }

    // append 'ICON MORE' into data source
    List<NavIcons.Item> dataSource = new ArrayList<>();
    NavIcons.IconMore iconMore = navIcons.getIconMore();
    boolean showIconMore = isIconMoreValid(items, iconMore);
    if (showIconMore) {
      NavIcons.Item item = new NavIcons.Item();
      item.setImageUrl(iconMore.getImageUrl());
      // The fixed href has no "?" or "=", so EntranceClickHandler would route nothing for it.
      item.setHref("HREF_OF_ICON_MORE");
      item.setTitle(iconMore.getTitle());
      dataSource.addAll(items.subList(0, iconMore.getIndex()));
      dataSource.add(item);
    }
    else {
      dataSource.addAll(items);
    }

    // paginate, put 8 items into each page.
    pages.clear();
    int pageIndex = 0;
    for (int start = 0; start < dataSource.size(); pageIndex++) {
      int end = start + 8;
      pages.add(new EntrancePage(pageIndex, dataSource.subList(start, Math.min(end, dataSource.size()))));
      start = end;
    }
  }

  private void setupListeners() {
    recyclerView.setAdapter(adapter);

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Progress is the offset divided by the scrollable distance, running from 0 at the first
        // page to 1 at the last. With three 1000px pages, a range of 3000, an extent of 1000 and
        // an offset of 1000 give 0.5.
        int currentOffset = recyclerView.computeHorizontalScrollOffset();
        int range = recyclerView.computeHorizontalScrollRange();
        int extent = recyclerView.computeHorizontalScrollExtent();
        indicator.setProgress((float) currentOffset / (range - extent));
      }
    });

    indicator.setDrawStrategy(new IndicatorDrawStrategy() {

      // The background is drawn first so the indicator paints over it. The shared paint gets its
      // color set before each rectangle.
      @Override public void drawSegments(Canvas canvas, Paint paint, RectF indicatorRect, RectF backgroundRect) {
        drawBackground(canvas, paint, backgroundRect);
        drawIndicator(canvas, paint, indicatorRect);
      }

      private void drawIndicator(Canvas canvas, Paint paint, RectF indicatorRect) {
        paint.setColor(ContextCompat.getColor(CApplication.getAppContext(), R.color.theme_green));
        canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, paint);
      }

      private void drawBackground(Canvas canvas, Paint paint, RectF backgroundRect) {
        paint.setColor(ContextCompat.getColor(activity, 2131099893));
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);
      }
    });
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setupViews();
    setupListeners();
  }

  private class EntranceAdapter extends BaseQuickAdapter<EntrancePage, BaseViewHolder> {

    private EntranceAdapter(int layoutResId, List<EntrancePage> data) {
      super(layoutResId, data);
    }

    @Override protected void convert(BaseViewHolder helper, EntrancePage item) {
      EntranceView entranceView = helper.getView(2131296997);
      entranceView.setDataSource(item);
      entranceView.setOnClickMoreIconListener(new OnClickMoreIconListener() {
        @Override public void onClickMore() {
          // Passes navIcons.getItems(), so items cut from the pages by the more icon still appear
          // in the full list.
          DiscoverAllCategoryActivity.start(ScrollEntranceCategoryFragment.this.getContext(), navIcons.getItems());
        }
      });
    }
  }

  public static ScrollEntranceCategoryFragment newInstance(NavIcons navIcons) {
    Bundle args = new Bundle();
    args.putSerializable("entranceCategory", navIcons);

    ScrollEntranceCategoryFragment listFragment = new ScrollEntranceCategoryFragment();
    listFragment.setArguments(args);

    return listFragment;
  }

  /**
   * Valid only for an index from 1 to items.size(). That keeps subList(0, index) in range with at
   * least one real item before the more icon. A missing icon, index 0 or a negative index shows
   * all items.
   */
  boolean isIconMoreValid(List<NavIcons.Item> items, NavIcons.IconMore iconMore) {
    return iconMore != null && iconMore.getIndex() > 0 && iconMore.getIndex() <= items.size();
  }
}
