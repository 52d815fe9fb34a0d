/*
 * Shows a filter picker of up to three side-by-side catalog columns, where the manager passed to
 * bindFilter holds each column's data and adapter. bindFilter must run before showCondition or any
 * tap, because both read that manager. showCondition fills the columns along the current node path
 * and makes the view visible. Tapping a node either opens its children in the next column or
 * confirms the choice. Confirming sends the selected values to the SelectionListener, stores the
 * selection in the manager, resets the columns and hides the view, while a ResetConditionListener
 * is told about drill-downs and resets.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.Utiles;

import edu.zalteno.qsxt.R;
import elearning.CApplication;
import elearning.bean.response.SearchFilter;
import elearning.qsxt.adapter.SearchFilterAdapter;
import elearning.qsxt.behavior.SelectedFilters;
import elearning.qsxt.catalog.SearchFilterManager;
import elearning.qsxt.utils.view.recyclerview.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchFilterSelectView extends LinearLayout {

    LinearLayout mFirstCatalogContainer;
    LinearLayout mSecondCatalogContainer;
    LinearLayout mThirdCatalogContainer;
    RecyclerView mFirstCatalogRecyclerView;
    RecyclerView mSecondCatalogRecyclerView;
    RecyclerView mThirdCatalogRecyclerView;
    LinearLayout mSelectContentContainer;
    /**
     * Holds the first, second and third recycler in that order, so list index i, manager level i
     * and setCatalogVisibility case i all mean the same column.
     */
    private final List<RecyclerView> catalogRecyclers = new ArrayList<>();
    private SearchFilterManager filterManager;
    private SelectionListener selectedListener;
    private ResetConditionListener resetListener;
    /**
     * Holds the last node tapped. While it is non-null, handleBackPress confirms it instead of
     * only hiding. hide sets it back to null.
     */
    private SearchFilter.ConditionNode selectedNode;
    /**
     * Set to true by bindFilter and never reset.
     */
    private boolean initialized;

    public SearchFilterSelectView(Context context) {
        this(context, null);
    }

    public SearchFilterSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view, then binds the seven view fields and the close
        // click. Every view field is null until this line has run.
        ButterKnife.bind(this, View.inflate(context, R.layout.view_search_filter_select, this));
    }

    public interface SelectionListener {
        void onSelected(Map<String, String> values);
    }

    public void bindFilter(SearchFilterManager filterManager) {
        this.filterManager = filterManager;
        initialized = true;
        initCatalogs();
    }
    public void setSelectedListener(SelectionListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    private void initCatalogs() {
        // The cast works only because the content container's parent is a LinearLayout. Its height
        // is fixed at 420 dp, converted to pixels.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) mSelectContentContainer.getLayoutParams();
        layoutParams.height = Utiles.dip2px(CApplication.getAppContext(), 420);
        mSelectContentContainer.setLayoutParams(layoutParams);
        catalogRecyclers.add(mFirstCatalogRecyclerView);
        catalogRecyclers.add(mSecondCatalogRecyclerView);
        catalogRecyclers.add(mThirdCatalogRecyclerView);

        // addLevel runs before createLevelView(i) on each pass, so manager level i exists when
        // column i's adapter is made and wired.
        for (int i = 0; i < catalogRecyclers.size(); i++) {
            filterManager.addLevel();
            setupRecyclerView(i);
            setItemClickListener(i);
        }
    }

    private void setupRecyclerView(int index) {
        SearchFilterAdapter adapter = filterManager.createLevelView(index, getContext());
        catalogRecyclers.get(index).setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        catalogRecyclers.get(index).setAdapter(adapter);
    }

    private void setItemClickListener(int index) {
        filterManager.getLevelView(index).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The level comes from the clicked adapter's getSelectedIndex, not from the index
                // the listener was registered with. This local variable shadows that parameter.
                int index = ((SearchFilterAdapter) adapter).getSelectedIndex();
                SearchFilter.ConditionNode selectedNode = filterManager.getNodeAt(index, position);
                SearchFilterSelectView.this.selectedNode = selectedNode;
                // A null node closes the picker without calling the SelectionListener.
                if (SearchFilterSelectView.this.selectedNode == null) {
                    hide();
                    return;
                }
                filterManager.selectNode(selectedNode);
                SelectedFilters selectedFilters = filterManager.getSelectedItem();
                List<SearchFilter.ConditionNode> filtered = null;
                // Any tap on a real node drops the previously stored selection. A new one is
                // stored only if confirmSelection runs.
                if (selectedFilters != null) {
                    filterManager.setSelectedItem((SelectedFilters) null);
                }
                // Only under the "cats" key are children passed through withoutSubjects. For any
                // other key, filtered stays null and is not used.
                if ("cats".equals(filterManager.getCurrentKey()) && !ListUtil.isEmpty(selectedNode.getSubNodes())) {
                    filtered = filterManager.withoutSubjects(selectedNode.getSubNodes());
                }
                // Drills down only for a non-default node with children, not on the last level,
                // and under "cats" only with a non-empty filtered list.
                if (!selectedNode.isDefaultNode() && !ListUtil.isEmpty(selectedNode.getSubNodes()) && index != filterManager.getLevel() - 1
                        && (!"cats".equals(filterManager.getCurrentKey()) || !ListUtil.isEmpty(filtered))) {
                    // The listener hears onNodeChosen with the node name first, then onCleared.
                    if (resetListener != null) {
                        resetListener.onNodeChosen(selectedNode.getName());
                        resetListener.onCleared();
                    }
                    // Example with three levels: tapping a node that has children in column 0
                    // gives 0 != 2. Level 0 is set to that node, and column 1 shows its children
                    // titled with its name. A tap in column 2 gives 2 == 2, so it goes to
                    // confirmSelection.
                    filterManager.setLevelNode(index, selectedNode);
                    ++index;
                    showCatalog(index,
                            !"cats".equals(filterManager.getCurrentKey()) ? selectedNode.getSubNodes() : filtered,
                            selectedNode.getName());
                    hideCatalogsFrom(index);
                } else {
                    confirmSelection();
                }
            }
        });
    }


    /**
     * Does nothing when no SelectionListener is set, so the picker stays open. The listener gets
     * getSelectedValues after buildSelection has run, and the built selection is stored only after
     * the listener returns. The reset listener then gets reset(isCategoryKey) from resetFilters,
     * followed by reset(false) from hide.
     */
    private void confirmSelection() {
        if (selectedListener != null) {
            SelectedFilters selectedFilters = filterManager.buildSelection(selectedNode);
            selectedListener.onSelected(filterManager.getSelectedValues());
            filterManager.setSelectedItem(selectedFilters);
            resetFilters();
            hide();
        }
    }

    /**
     * Every column is hidden and every manager level is refreshed before the reset listener is
     * called.
     */
    private void resetFilters() {
        for (int i = 0; i < catalogRecyclers.size(); i++) {
            setCatalogVisibility(i, GONE);
            filterManager.refreshLevel(i);
        }

        if (resetListener != null) {
            resetListener.reset(filterManager.isCategoryKey());
        }
    }

    // levels are changed, hide the catalogs after the given index
    private void hideCatalogsFrom(int index) {
        for (int i = index + 1; i < catalogRecyclers.size(); i++) {
            setCatalogVisibility(index + 1, GONE);
        }
    }

    private void hideAllCatalogs() {
        for (int i = 0; i < catalogRecyclers.size(); i++) {
            setCatalogVisibility(i, GONE);
        }
    }

    // show or hide catalogs
    public void showCondition(SearchFilter.Condition condition) {
        // The current path comes from the manager, or from the condition's defaults when the
        // manager has none. Example path [A, B]: column 0 gets the condition's sub-nodes titled
        // with the condition name. Column 1 gets findParentOptions(1, B) titled "A". The first
        // column shrinks to 112 dp. A one-node path fills only column 0 at full width.
        filterManager.setCurrentCondition(condition);
        List<SearchFilter.ConditionNode> nextNodes = filterManager.getCurrentNodes();
        if (ListUtil.isEmpty(nextNodes)) {
            nextNodes = condition.getDefaultSelectedNodes();
        }
        int nodeSize = nextNodes.size();
        loadCatalog(0, condition.getName(), nextNodes, condition.getSubNodes());
        setFirstCatalogWidth(nodeSize > 1);
        if (nodeSize > 1) {
            for (int i = 1; i < nodeSize; i++) {
                SearchFilter.ConditionNode parentNode = nextNodes.get(i - 1);
                SearchFilter.ConditionNode node = nextNodes.get(i);
                loadCatalog(i, parentNode.getName(), nextNodes, filterManager.findParentOptions(i, node));
            }
        }
        setVisibility(VISIBLE);
        filterManager.ensureDefaultTitle();
    }

    /**
     * Showing any further column always narrows the first one, so the columns fit side by side.
     */
    private void showCatalog(int index, List<SearchFilter.ConditionNode> nodes, String previous) {
        filterManager.replaceLevel(index, nodes, previous);
        setCatalogVisibility(index, VISIBLE);
        setFirstCatalogWidth(true);
    }

    private void loadCatalog(int index, String previous, List<SearchFilter.ConditionNode> selectedNodes, List<SearchFilter.ConditionNode> nodes) {
        // An empty list, or under "cats" an empty filtered list, leaves the column's visibility
        // and manager level unchanged.
        if (ListUtil.isEmpty(nodes)) {
            return;
        }
        if ("cats".equals(filterManager.getCurrentKey())) {
            List<SearchFilter.ConditionNode> filterNodes = filterManager.withoutSubjects(nodes);
            if (ListUtil.isEmpty(filterNodes)) {
                return;
            }
            filterManager.bindLevel(index, previous, selectedNodes, filterNodes);
        } else {
            filterManager.bindLevel(index, previous, selectedNodes, nodes);
        }
        setCatalogVisibility(index, VISIBLE);
    }

    private void setFirstCatalogWidth(boolean max) {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) mFirstCatalogContainer.getLayoutParams();
        layoutParams.height = LayoutParams.MATCH_PARENT;
        // 112 dp is converted to pixels for a shared row. MATCH_PARENT is used when the first
        // column stands alone.
        layoutParams.width = max ? Utiles.dip2px(CApplication.getAppContext(), 112) : LayoutParams.MATCH_PARENT;
        mFirstCatalogContainer.setLayoutParams(layoutParams);
    }

    /**
     * Any index outside 0 to 2 is ignored.
     */
    private void setCatalogVisibility(int index, int visibility) {
        switch (index) {
            case 0:
                mFirstCatalogContainer.setVisibility(visibility);
                break;
            case 1:
                mSecondCatalogContainer.setVisibility(visibility);
                break;
            case 2:
                mThirdCatalogContainer.setVisibility(visibility);
        }
    }

    public void close() {
        handleBackPress();
    }

    /**
     * Returns true when a tapped node existed and confirmation was attempted, so the back press
     * counts as consumed. Returns false after a plain hide. close() discards the result.
     */
    public boolean handleBackPress() {
        if (selectedNode != null) {
            confirmSelection();
            return true;
        }
        hide();
        return false;
    }

    public void hide() {
        hideAllCatalogs();
        selectedNode = null;
        if (resetListener != null) {
            resetListener.reset(false);
        }
        setVisibility(GONE);
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Checks only this view's own visibility flag, not whether its ancestors are shown.
     */
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }



    public void setResetConditionViewListener(ResetConditionListener resetListener) {
        this.resetListener = resetListener;
    }

    /**
     * Called with reset(isCategoryKey) after a confirmed choice, reset(false) on every hide, and
     * onNodeChosen then onCleared on each drill-down.
     */
    public interface ResetConditionListener {

        void reset(boolean isResetAll);

        void onCleared();

        void onNodeChosen(String name);
    }
}
