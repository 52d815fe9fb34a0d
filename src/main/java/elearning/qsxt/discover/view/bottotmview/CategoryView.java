/*
 * Shows a horizontal row of up to three RecyclerView columns for browsing a tree of CatsResponse
 * nodes. setCategories builds the columns and fills the first one. A click in a column is sent to
 * every OnCategorySelectedListener. The internal listener records the pick in selectedPath,
 * refills the next column with the node's sub nodes and empties the columns after it. Change
 * listeners get selectedPath only when a selectable item in the last column is chosen. Every
 * adapter holds the same selectedPath list, so highlighting follows it directly.
 */
package elearning.qsxt.discover.view.bottotmview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.bean.response.CatsResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryView extends LinearLayout {

    /**
     * Used whenever a node has null sub nodes or a column must be emptied; it is only read,
     * because updateColumn copies its items into each column's own list.
     */
    private static final List<CatsResponse> emptyCategoryList = new ArrayList<>();
    /**
     * Equals levels - 1; only clicks in this column can notify change listeners, and no column
     * beyond it is refilled.
     */
    private int lastLevelIndex;
    private CategoryAdapterFactory adapterFactory;
    private List<OnCategoryChangeListener> changeListeners = new ArrayList<>();
    private List<OnCategorySelectedListener> selectionListeners = new ArrayList<>();
    private List<CatsResponse> rootCategories = new ArrayList<>();
    private List<CategoryAdapter> adapters = new ArrayList<>();
    /**
     * One backing list per column, held by reference by that column's adapter, so updateColumn
     * edits it in place and then notifies.
     */
    private List<List<CatsResponse>> categoryLevels = new ArrayList<>();
    /**
     * Holds the chosen node at each level starting from column 0; its size also picks the column
     * background in updateColumn.
     */
    private List<CatsResponse> selectedPath = new ArrayList<>();
    private List<RecyclerView> recyclerViews = new ArrayList<>();
    private CatsResponse selectedCategory;

    private OnCategorySelectedListener internalSelectionListener = new OnCategorySelectedListener() {
        @Override
        public void onCategorySelected(int position, int columnIndex) {
            // Set before updateSelectedPath runs, so that method's isSelectable check is asked
            // about the clicked item.
            selectedCategory = categoryLevels.get(columnIndex).get(position);
            if (!ListUtil.isEmpty(changeListeners)) {
                // Example with levels 3 and path [a, b]: clicking c in column 2 appends c and
                // notifies with [a, b, c]; updateSelectedPath then removes c and appends it again,
                // leaving the same path.
                if (columnIndex == lastLevelIndex && adapters.get(columnIndex).isSelectable(selectedCategory)) {
                    if (columnIndex < selectedPath.size()) {
                        selectedPath.remove(columnIndex);
                        selectedPath.add(columnIndex, selectedCategory);
                    } else {
                        selectedPath.add(selectedCategory);
                    }
                    notifyCategoryChanged();
                }
            }

            updateSelectedPath(position, columnIndex);

            // Below the last level, the next column gets the clicked node's sub nodes, or an empty
            // list, and updateColumn's recursion empties every column after it.
            if (columnIndex != lastLevelIndex) {
                updateColumn(columnIndex + 1, selectedCategory.getSubNodes() == null
                        ? emptyCategoryList : selectedCategory.getSubNodes());
            }
        }
    };

    public CategoryView(Context context, List<CatsResponse> categories) {
        this(context, null, categories);
    }

    public void setViewAdapter(CategoryAdapterFactory factory) {
        adapterFactory = factory;
    }

    public CategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public CategoryView(Context context, AttributeSet attrs, List<CatsResponse> categories) {
        this(context, attrs, 0, categories);
    }

    public CategoryView(Context context, AttributeSet attrs, int defStyle, List<CatsResponse> categories) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
        setCategories(categories);
    }

    /**
     * Each column has width 0 and a weight of 112, 130 or 134, so the three columns split the row
     * in that ratio.
     */
    private LinearLayout.LayoutParams createColumnLayoutParams(int columnIndex) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        switch (columnIndex) {
            case 0:
                params.weight = 112;
                break;
            case 1:
                params.weight = 130;
                break;
            case 2:
                params.weight = 134;
                break;
            default:
                break;
        }
        return params;
    }

    /**
     * Columns must be added in index order, because columnIndex is assumed to equal the position
     * in categoryLevels, adapters and recyclerViews, which are appended together here.
     */
    private void addColumn(int columnIndex) {
        List<CatsResponse> data = new ArrayList<>();
        categoryLevels.add(data);

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setBackground(getColumnBackground(columnIndex));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        CategoryAdapter adapter;
        if (adapterFactory == null) {
            // Without a factory, a default CategoryAdapter with a built-in item layout is used; a
            // factory set after the columns exist doesn't affect them.
            adapter = new CategoryAdapter(2131493526, data);
        } else {
            adapter = adapterFactory.createAdapter(data);
        }
        adapter.setSelectedCategories(selectedPath);

        // columnIndex is captured when the column is built and passed with the clicked position to
        // every selection listener.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            for (OnCategorySelectedListener listener : selectionListeners) {
                listener.onCategorySelected(position, columnIndex);
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new CategorySpacingDecoration(getContext(), columnIndex));

        adapters.add(adapter);
        recyclerViews.add(recyclerView);
        addView(recyclerView, createColumnLayoutParams(columnIndex));
    }

    private void updateSelectedPath(int adapterPosition, int columnIndex) {
        // Drops the entries at columnIndex and deeper; for example, path [a, b, c] with
        // columnIndex 1 becomes [a] before the clicked item is appended.
        for (int i = selectedPath.size(); i > columnIndex; i--) {
            selectedPath.remove(i - 1);
        }
        List<CatsResponse> categories = categoryLevels.get(columnIndex);
        if (!ListUtil.isEmpty(categories) && categories.size() > adapterPosition) {
            if (adapters.get(columnIndex).isSelectable(selectedCategory)) {
                selectedPath.add(categories.get(adapterPosition));
            }
        }
        // Only the clicked column is refreshed here; the other columns refresh through
        // updateColumn.
        adapters.get(columnIndex).notifyDataSetChanged();
    }

    public void setCategories(List<CatsResponse> categories) {
        setCategories(categories, 3);
    }

    /**
     * A null or empty list returns before any column is created. levels must be 1 to 3, the length
     * of the index list below. Each call adds levels more columns and registers the internal
     * listener again.
     */
    public void setCategories(List<CatsResponse> categories, int levels) {
        if (ListUtil.isEmpty(categories)) {
            return;
        }
        lastLevelIndex = levels - 1;
        addOnCategorySelectedListener(internalSelectionListener);
        rootCategories.addAll(categories);
        for (Integer i : Arrays.asList(0, 1, 2).subList(0, levels)) {
            addColumn(i);
        }
        updateColumn(0, rootCategories);
    }

    /**
     * updateColumn passes selectedPath.size() here rather than the column index, so backgrounds
     * follow the selection depth; indexes above 2 return null, which clears the background.
     */
    private Drawable getColumnBackground(int columnIndex) {
        Drawable drawable;
        switch (columnIndex) {
            case 0:
                drawable = getResources().getDrawable(2131231164);
                break;
            case 1:
                drawable = new ColorDrawable(getResources().getColor(2131099922));
                break;
            case 2:
                drawable = new ColorDrawable(getResources().getColor(2131099924));
                break;
            default:
                drawable = null;
                break;
        }
        return drawable;
    }

    /**
     * Walks the names level by level, matching each one against the current level's nodes by
     * getName. A match is added to selectedPath and its sub nodes fill the next column. An empty
     * name stops the walk, and an unmatched name leaves the level unchanged, so the next name is
     * tried at the same level. Change listeners are not notified.
     */
    public void selectCategoriesByNames(List<String> categoryNames) {
        selectedPath.clear();

        int level = 0;
        List<CatsResponse> categories = categoryLevels.get(level);
        for (String name : categoryNames) {
            if (TextUtils.isEmpty(name)) break;
            for (CatsResponse category : categories) {
                if (name.equals(category.getName())) {
                    selectedPath.add(category);
                    level++;
                    categories = category.getSubNodes() == null ? emptyCategoryList : category.getSubNodes();
                    updateColumn(level, categories);
                    break;
                }
            }
        }
        // Column 0 is refreshed here so its highlight matches the rebuilt path; the later columns
        // were refreshed by updateColumn.
        adapters.get(0).notifyDataSetChanged();
    }

    /**
     * Out-of-range indexes and null lists are ignored. Otherwise the list is copied into the
     * column's backing list, and each later column up to index 2 is emptied recursively; for
     * example, updateColumn(1, subs) fills column 1, then clears column 2.
     */
    private void updateColumn(int columnIndex, List<CatsResponse> categories) {
        if (categories == null || adapters.size() <= columnIndex || categoryLevels.size() <= columnIndex) {
            return;
        }
        recyclerViews.get(columnIndex).setBackground(getColumnBackground(selectedPath.size()));
        CategoryAdapter adapter = adapters.get(columnIndex);
        List<CatsResponse> categoryData = categoryLevels.get(columnIndex);
        categoryData.clear();
        categoryData.addAll(categories);
        adapter.notifyDataSetChanged();

        if (columnIndex < 2) {
            updateColumn(columnIndex + 1, emptyCategoryList);
        }
    }

    public void addOnCategorySelectedListener(OnCategorySelectedListener listener) {
        selectionListeners.add(listener);
    }

    public void addOnCategoryChangeListener(OnCategoryChangeListener listener) {
        changeListeners.add(listener);
    }

    /**
     * Does nothing while the path is empty; listeners receive the live selectedPath list, which
     * later clicks keep changing.
     */
    public void notifyCategoryChanged() {
        if (ListUtil.isEmpty(selectedPath)) {
            return;
        }
        for (OnCategoryChangeListener listener : changeListeners) {
            listener.onCategoriesChanged(selectedPath);
        }
    }

    public interface OnCategorySelectedListener {

        void onCategorySelected(final int adapterPosition, final int columnIndex);

    }

    public interface OnCategoryChangeListener {

        void onCategoriesChanged(final List<CatsResponse> categories);

    }

    public interface CategoryAdapterFactory {
        CategoryAdapter createAdapter(List<CatsResponse> data);
    }

    /**
     * Default column adapter: items contained in selectedCategories get the theme_green text color
     * and all others get a different color. Subclasses can override isSelectable to keep nodes out
     * of selectedPath.
     */
    public static class CategoryAdapter extends BaseQuickAdapter<CatsResponse, BaseViewHolder> {
        protected Context context;
        protected List<CatsResponse> selectedCategories;

        public CategoryAdapter(int layoutResId, List<CatsResponse> data) {
            super(layoutResId, data);
        }

        public void setSelectedCategories(List<CatsResponse> selectedCategories) {
            this.selectedCategories = selectedCategories;
        }

        @Override
        protected void convert(BaseViewHolder helper, CatsResponse item) {
            // The context is taken from the first bound item view and reused for later binds.
            if(context == null){
                context = helper.itemView.getContext();
            }
            helper.setText(R.id.text, item.getName());
            // contains uses CatsResponse.equals, and setSelectedCategories must have been called
            // before the first bind.
            helper.setTextColor(R.id.text, context.getResources()
                    .getColor(selectedCategories.contains(item)
                            ? com.obrario.libcommon.R.color.theme_green : 2131099773));
        }

        protected boolean isSelectable(CatsResponse category) {
            return true;
        }
    }

    /**
     * Keeps the column index to choose the left inset and converts dp values with the stored
     * context on every offset query.
     */
    private static final class CategorySpacingDecoration extends RecyclerView.ItemDecoration {

        private Context context;
        private int columnIndex;

        CategorySpacingDecoration(Context context, int columnIndex) {
            this.context = context;
            this.columnIndex = columnIndex;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Left inset is 16dp in column 0 and 12dp elsewhere. Every item gets 20dp below, plus
            // 20dp above the one whose parent.getChildAdapterPosition(view) is 0.
            int leftPadding;
            switch (columnIndex) {
                case 0:
                    leftPadding = 16;
                    break;
                case 1:
                case 2:
                default:
                    leftPadding = 12;
                    break;
            }
            outRect.left = DensityUtil.dp2px(context, leftPadding);
            outRect.bottom = DensityUtil.dp2px(context, 20);
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtil.dp2px(context, 20);
            }
        }
    }

}
