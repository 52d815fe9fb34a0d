/*
 * Binds a mixed list of related items into rows, picking one layout per item type code and passing
 * most content binding to a RecommendItemBinder made in the constructor. Type -1 rows only show
 * the item's name. Items of type 20 are also dimmed and labelled unless they belong to the current
 * user or are both undeleted and public.
 */
package elearning.qsxt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.BehaviorRelatedItem;
import elearning.disposable.R;
import elearning.qsxt.common.adapter.EmptyStateAdapter;

import java.util.List;

public class BehaviorRelatedAdapter extends EmptyStateAdapter<BehaviorRelatedItem, BaseViewHolder> {

    private RecommendItemBinder renderer;

    public BehaviorRelatedAdapter(Context context, List<BehaviorRelatedItem> items) {
        super(items);
        this.mContext = context;
        // Types 8 and 5 share the paper layout, and type -1 gets its own layout.
        addItemType(8, R.layout.discover_item_paper_recommend);
        addItemType(5, R.layout.discover_item_paper_recommend);
        addItemType(2, R.layout.discover_item_exam_recommend);
        addItemType(6, R.layout.discover_item_stage_recommend);
        addItemType(3, R.layout.discover_item_course_recommend);
        addItemType(10, R.layout.discover_item_common_recommend);
        addItemType(12, R.layout.mine_item_study_manifest);
        addItemType(-1, R.layout.exception_common_zero);
        renderer = new RecommendItemBinder(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, BehaviorRelatedItem item) {

        // Rows that isEmptyView reports as the empty view are left unbound.
        if (isEmptyView(helper.itemView)) {
            return;
        }
        if (item.getType() == -1) {
            helper.setText(R.id.complete, item.getName());
        } else {
            renderer.bindItem(helper, item);
            if (item.getType() == 20) {
                ImageView topLabel = helper.itemView.findViewById(R.id.top_label);
                if (item.belongToCurrentUser() || !item.getDeleted() && item.getAuthorityPublic()) {
                    // owned by the current user, or not deleted and public
                    helper.itemView.setAlpha(1);
                    topLabel.setVisibility(View.GONE);
                } else {
                    // Half opacity plus the visible top label set these items apart. Both are
                    // reset in the other branch because row views are reused.
                    helper.itemView.setAlpha((float) 0.5);
                    topLabel.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
