/*
 * Lists filter condition nodes and highlights the one that matches the selected node. The match
 * uses green text and a background shade picked by selectedIndex. Selection is compared by level
 * and value, not by identity, so an equal node from another list also shows as selected. Setting
 * or clearing the selection only changes state; rows update when they are next bound.
 */
package elearning.qsxt.discover.adapter;

import android.content.Context;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.SearchFilter;

import java.util.List;

/**
 * 检索筛选条件适配器
 */
public class SearchFilterAdapter extends BaseQuickAdapter<SearchFilter.ConditionNode, BaseViewHolder> {

    SearchFilter.ConditionNode selectedNode;
    private Context context;

    /**
     * selectedIndex must stay between 0 and 2. A larger value throws when a selected row is bound.
     */
    private int[] backgroundColors = {R.color.color_FFF8F8F8, R.color.color_FFF2F2F2, R.color.color_FFE7E7E7};

    private int selectedIndex;

    public SearchFilterAdapter(int layoutResId, @Nullable List<SearchFilter.ConditionNode> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    public void setSelectedNode(SearchFilter.ConditionNode selectedNode) {
        this.selectedNode = selectedNode;
    }

    public void clearSelection() {
        selectedNode = null;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchFilter.ConditionNode item) {
        helper.setText(R.id.filter_condition, item.getValue())
                .setTextColor(R.id.filter_condition, context.getResources().getColor(isSelected(item)?R.color.color_FF4FE0A1 : R.color.color_FF666666))
                .setBackgroundColor(R.id.filter_content_container, isSelected(item) ? context.getResources().getColor(backgroundColors[selectedIndex]) : context.getResources().getColor(R.color.transparent));
    }

    private boolean isSelected(SearchFilter.ConditionNode item) {
        // A null selection matches no row, so every row gets grey text and a transparent
        // background.
        return selectedNode != null && selectedNode.getLevel() == item.getLevel() && selectedNode.getValue().equals(item.getValue());
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
