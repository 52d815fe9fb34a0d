/*
 * Multi-type list adapter whose rows can slide left to reveal an action area, with the action
 * layout fixed in the constructor. Item views come from ItemViewHelper. Each bind attaches the
 * child-click listeners registered through addChildClickListeners before the base adapter binds
 * the row.
 */
package elearning.qsxt.common.swipe;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import elearning.qsxt.common.adapter.EmptyStateAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SwipeBaseAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends EmptyStateAdapter<T, K> {
    /**
     * Bindings only accumulate; every stored binding is reapplied on each bind.
     */
    private final List<ClickBinding> clickBindings = new ArrayList<>();
    private final int layoutRes;

    protected SwipeBaseAdapter(List<T> data, int layoutRes) {
        super(data);
        this.layoutRes = layoutRes;
    }

    public void addChildClickListeners(ItemChildClickListener listener, int... ids) {
        ItemViewHelper.addClickBindings(clickBindings, listener, ids);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // Bindings are applied first, so a click listener the subclass sets on the same view
        // during the base bind replaces them.
        ItemViewHelper.attachClickBindings(clickBindings, holder);
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected View getItemView(int viewType, ViewGroup parent) {
        return ItemViewHelper.createItemView(viewType, layoutRes, parent);
    }
}
