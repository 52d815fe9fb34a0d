/*
 * Lists filter condition nodes by name, colouring the selected one theme_green and the others
 * c_0f111b. Selection is held as a node matched by level and name, plus a separate index that the
 * adapter only stores for its callers. None of the setters refresh the list, so callers must
 * notify the adapter after changing the selection for the colours to update.
 */
package elearning.qsxt.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.R;

import elearning.bean.response.SearchFilter;

import java.util.List;

/**
 * 筛选适配器
 */
public class SearchFilterAdapter extends BaseQuickAdapter<SearchFilter.ConditionNode, BaseViewHolder> {
    private final Context context;
    private int selectedIndex;
    private SearchFilter.ConditionNode selectedNode;

    public SearchFilterAdapter(int layoutResId, List<SearchFilter.ConditionNode> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, SearchFilter.ConditionNode item) {
        helper.setText(R.id.item_text, item.getName())
                .setTextColor(R.id.item_text, context.getResources()
                        .getColor(isSelected(item) ? R.color.theme_green : R.color.c_0f111b));
    }

    /**
     * Matches by level and name rather than by identity, so an equal node from a rebuilt list
     * still counts as selected.
     */
    private boolean isSelected(SearchFilter.ConditionNode item) {
        return selectedNode != null && selectedNode.getLevel() == item
                .getLevel() && selectedNode.getName().equals(item.getName());
    }

    public void setSelectedIndex(int idx) {
        selectedIndex = idx;
    }

    /**
     * Clears only the node; the stored index keeps its value.
     */
    public void clearSelection() {
        selectedNode = null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public SearchFilter.ConditionNode getSelectedNode() {
        return selectedNode;
    }

    public void setSelectedNode(SearchFilter.ConditionNode node) {
        selectedNode = node;
    }
}
