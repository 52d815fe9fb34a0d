/*
 * Base for multi-type list adapters that reserve item type -404 for an empty-state page.
 * getItemView inflates a fixed layout for that type and tags the view with -404, which isEmptyView
 * later checks. convert stores each item's position in mData on its view.
 */
package elearning.qsxt.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class EmptyStateAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    protected EmptyStateAdapter(List<T> data) {
        super(data);
    }

    /**
     * 判断列表是否为空的状态页
     */
    protected boolean isEmptyView(View view) {
        if (view.getTag() instanceof Integer) {
            // Only an Integer tag equal to -404 counts, so views with no tag or a non-Integer tag
            // return false.
            return view.getTag().equals(-404);
        }
        return false;
    }

    /**
     * 布局id为-404时加载空状态页，并以-404标记
     */
    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        View view;
        if (layoutResId == -404) {
            int layoutId = getEmptyLayoutId();
            view = mLayoutInflater.inflate(layoutId, parent, false);
            view.setTag(-404);
        } else {
            view = mLayoutInflater.inflate(layoutResId, parent, false);
        }
        return view;
    }

    @Override
    protected void convert(K helper, T item) {
        int position = mData.indexOf(item);
        helper.itemView.setTag(View.NO_ID, position);
    }

    private int getEmptyLayoutId() {
        return 2131493130;
    }
}
