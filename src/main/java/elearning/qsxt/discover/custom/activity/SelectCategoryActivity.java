/*
 * Lets the user edit an ordered list of chosen categories drawn from the home page's sub-tabs. A
 * three-column grid shows the candidates. Tapping one appends its name to the chosen list below
 * it, and tapping a chosen entry removes it and restores the candidate. Chosen entries can be
 * dragged up or down to reorder them. Both lists start from the cached selection, and the save
 * button does nothing until the first add, remove or effective reorder. Save writes the list back
 * to the cache, reports it and finishes with RESULT_OK; cancel finishes with RESULT_CANCELED and
 * saves nothing.
 */
package elearning.qsxt.discover.custom.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.component.Tabs;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.home.adapter.SelectableItemAdapter;
import elearning.qsxt.home.adapter.StringItemAdapter;
import elearning.qsxt.home.model.CategoryItem;
import elearning.qsxt.home.model.HomePageManager;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

import java.util.ArrayList;
import java.util.List;

public class SelectCategoryActivity extends BasicActivity {

  /**
   * Shared with candidateAdapter. An item's selected flag is false while its name is in the chosen
   * list and true otherwise.
   */
  private final List<CategoryItem> candidateCategories = new ArrayList<>();
  /**
   * Shared with selectedAdapter, so every change here must be followed by a notify call on it. The
   * order of this list is the order that gets saved.
   */
  private final List<String> selectedCategories = new ArrayList<>();
  private final OnItemDragListener itemDragListener = new OnItemDragListener() {

    // Position where the current drag began. It is compared with the end position when the drag
    // stops.
    private int dragStartPosition;

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
      // Records the start position and swaps the tag and handle backgrounds of the dragged row.
      // onItemDragEnd sets them back.
      dragStartPosition = pos;
      viewHolder.itemView.findViewById(R.id.category_tag)
          .setBackgroundColor(getResources().getColor(2131099839));
      viewHolder.itemView.findViewById(R.id.iv_drag)
          .setBackground(ContextCompat.getDrawable(SelectCategoryActivity.this,
              2131232078));
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
      viewHolder.itemView.findViewById(R.id.category_tag)
          .setBackgroundColor(getResources().getColor(2131099712));
      viewHolder.itemView.findViewById(R.id.iv_drag)
          .setBackgroundColor(getResources().getColor(2131099839));
      // Only a drag that actually changed the order counts as an edit
      if (dragStartPosition != pos) {
        highlightSaveButtonOnce();
      }
    }
  };
  RecyclerView selectedCategoryListView;
  RecyclerView candidateCategoryGridView;
  TextView selectCategoryTip;
  ImageView saveCategoryBtn;
  private boolean saveBtnHighlighted;
  private SelectableItemAdapter candidateAdapter;
  private StringItemAdapter selectedAdapter;

  @Override
  protected int getContentViewResId() {
    return 2131493506;
  }

  @Override
  protected void initTitleBar() {
  }

  @Override
  protected void setContentWithStatusBar() {
    setContentView(getContentViewResId());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reads the cache and sets tip or list visibility before the adapters are created on the
    // filled lists.
    initData();
    initCandidateGrid();
    initSelectedList();
  }

  private void initCandidateGrid() {
    candidateAdapter = new SelectableItemAdapter(2131493074, candidateCategories);
    candidateCategoryGridView.setLayoutManager(new GridLayoutManager(this, 3));
    candidateCategoryGridView.setAdapter(candidateAdapter);
    OnItemChildClickListener listener = new OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        // i indexes candidateCategories because the adapter holds that list. The candidate is
        // flagged and redrawn, and its name goes to the end of the chosen list.
        CategoryItem item = candidateCategories.get(i);
        item.setSelected(false);
        candidateAdapter.notifyItemChanged(i);
        selectedCategories.add(item.getName());
        selectedAdapter.notifyItemInserted(selectedCategories.size() - 1);
        highlightSaveButtonOnce();
        // A size of 1 means the list just went from empty to one entry, so the tip is swapped for
        // the list.
        if (selectedCategories.size() == 1) {
          updateEmptyState(true);
        }
      }
    };
    candidateAdapter.setOnItemChildClickListener(listener);
    // Extra blank space added to the grid, 150dp high
    Space space = new Space(this);
    // Converts 150dp to pixels and truncates. For example, density 3.0 gives 450 px.
    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,
        getResources().getDisplayMetrics());
    space.setMinimumHeight(height);
    candidateAdapter.addFooterView(space);
    ((SimpleItemAnimator) candidateCategoryGridView.getItemAnimator()).setSupportsChangeAnimations(false);
    candidateCategoryGridView.setNestedScrollingEnabled(false);
  }

  private void highlightSaveButtonOnce() {
    // Latch: nothing here clears the flag. The first add, remove or reorder enables save for the rest of
    // this screen, and the highlight is applied only once.
    if (!saveBtnHighlighted) {
      saveBtnHighlighted = true;
      highlightSaveButton();
    }
  }

  private void initSelectedList() {
    selectedAdapter = new StringItemAdapter(2131493510, selectedCategories);
    selectedCategoryListView.setLayoutManager(new LinearLayoutManager(this));
    selectedCategoryListView.setAdapter(selectedAdapter);

    OnItemChildClickListener listener = new OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        // The name is read before removal because restoreCandidate needs it afterwards.
        String item = selectedCategories.get(i);
        selectedCategories.remove(i);
        // A full refresh rebinds every row that shifted down after the removed index.
        selectedAdapter.notifyDataSetChanged();
        restoreCandidate(item);
        highlightSaveButtonOnce();
        // With the list empty again, the tip is shown and the list hidden.
        if (selectedCategories.size() == 0) {
          updateEmptyState(false);
        }
      }
    };
    ItemDragAndSwipeCallback drag = new ItemDragAndSwipeCallback(selectedAdapter) {
    };
    // Only vertical drag flags are set, so rows cannot move sideways and no swipe is enabled.
    drag.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(drag);
    mItemTouchHelper.attachToRecyclerView(selectedCategoryListView);
    // Dragging needs both the helper attached to the list and the adapter linked to that helper.
    selectedAdapter.enableDragItem(mItemTouchHelper);
    selectedAdapter.setOnItemDragListener(itemDragListener);
    selectedAdapter.setOnItemChildClickListener(listener);
    selectedCategoryListView.setNestedScrollingEnabled(false);
  }

  private void reportSelection() {
    BiEventBuilder builder = new BiEventBuilder();
    builder.setEventName("ChooseCategories");
    builder.setPageName(PageRegistry.getPageName(this));
    // Sends the whole chosen list in its current order.
    builder.setCategories(selectedCategories);
    CrashLogger.release(builder);
  }

  private void highlightSaveButton() {
    // Reached only through highlightSaveButtonOnce. Nothing here restores the old background.
    saveCategoryBtn.setBackground(ContextCompat.getDrawable(this, 2131232043));
  }

  private void initData() {
    candidateCategories.clear();
    // Runs before selectedCategories is cleared. On first creation that list is still empty, so
    // every candidate starts flagged true.
    candidateCategories.addAll(buildCandidateItems());
    selectedCategories.clear();
    List<String> categories = LocalCacheUtils.getSelectedCategory();
    if (!ListUtil.isEmpty(categories)) {
      // The chosen order follows the cache, and cached names with no matching candidate are
      // dropped. For example, cache [A, X] with candidates A and B gives chosen [A] and leaves B
      // available.
      for (String category : categories) {
        for (CategoryItem candidateCategory : candidateCategories) {
          if (category.equals(candidateCategory.getName())) {
            candidateCategory.setSelected(false);
            selectedCategories.add(category);
            break;
          }
        }
      }
    }
    // Passes true when anything is chosen, which hides the tip and shows the list.
    updateEmptyState(selectedCategories.size() != 0);
  }

  /**
   * true hides the tip and shows the chosen list; false does the reverse.
   */
  private void updateEmptyState(boolean isEmpty) {
    selectCategoryTip.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    selectedCategoryListView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
  }

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.saveCategoryBtn:
        // Ignored until an add, remove or reorder has set the flag.
        if (saveBtnHighlighted) {
          saveCategoryBtn.setClickable(false);
          LocalCacheUtils.saveSelectedCategory(selectedCategories);
          reportSelection();
          setResult(Activity.RESULT_OK);
          finish();
        }
        break;
      case R.id.cancelView:
        setResult(Activity.RESULT_CANCELED);
        finish();
        break;
      default:
        break;
    }
  }

  private void restoreCandidate(String item) {
    // Scans every candidate, so each one with a matching name is flagged true and redrawn.
    for (int i = 0; i < candidateCategories.size(); i++) {
      CategoryItem categoryItem = candidateCategories.get(i);
      if (item.equals(categoryItem.getName())) {
        categoryItem.setSelected(true);
        candidateAdapter.notifyItemChanged(i);
      }
    }
  }

  /**
   * Builds one CategoryItem per sub-tab, in the same order as the sub-tabs.
   */
  private List<CategoryItem> buildCandidateItems() {
    List<Tabs.Item> subTabs = HomePageManager.getInstance().getSubTabs();
    List<CategoryItem> list = new ArrayList<>();
    for (Tabs.Item subTab : subTabs) {
      list.add(toCategoryModel(subTab));
    }
    return list;
  }

  /**
   * Copies the name and icon. The flag is set false when the name is already in selectedCategories
   * and true otherwise.
   */
  private CategoryItem toCategoryModel(Tabs.Item item) {
    CategoryItem categoryItem = new CategoryItem();
    categoryItem.setName(item.getName());
    categoryItem.setIconUrl(item.getIcon());
    for (String category : selectedCategories) {
      if (category.equals(item.getName())) {
        categoryItem.setSelected(false);
        return categoryItem;
      }
    }
    categoryItem.setSelected(true);
    return categoryItem;
  }
}
