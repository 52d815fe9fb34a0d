// Stand-in for BaseRecyclerViewAdapterHelper 2.x: an adapter whose rows take their layout from the item's type (addItemType).
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // A type with no added layout throws here at once; the library looks the type up with a
        // not-found default and fails only later, when inflating.
        if (layouts.indexOfKey(viewType) < 0) {
            throw new IllegalStateException(getClass().getName() + ": no layout added for item type " + viewType);
        }
        return createBaseViewHolder(parent, layouts.get(viewType));
    }
}
