/*
 * Single-layout counterpart of SwipeBaseAdapter. The base adapter gets layoutResId, and
 * ItemViewHelper gets layoutRes as the action layout. Child-click bindings registered through
 * addChildClickListeners are attached on each bind, before the base adapter binds the row.
 */
package elearning.qsxt.common.swipe;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持左滑显示操作区域的 adapter
 */

public abstract class SwipeBaseQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final List<ClickBinding> clickBindings = new ArrayList<>();
    private final int layoutRes;

    /**
     * A layoutRes of -404 gives rows no action area.
     */
    protected SwipeBaseQuickAdapter(int layoutResId, int layoutRes, List<T> data) {
        super(layoutResId, data);
        this.layoutRes = layoutRes;
    }

    public void addChildClickListeners(ItemChildClickListener listener, int... ids) {
        ItemViewHelper.addClickBindings(clickBindings, listener, ids);
    }

    @Override
    protected View getItemView(int viewType, ViewGroup parent) {
        return ItemViewHelper.createItemView(viewType, layoutRes, parent);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // Same order as SwipeBaseAdapter: bindings are applied before the base bind, so listeners
        // set there take precedence.
        ItemViewHelper.attachClickBindings(clickBindings, holder);
        super.onBindViewHolder(holder, position);
    }
}
