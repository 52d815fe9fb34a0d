/*
 * Builds item views for a multi-type list adapter and treats view type -404 as a header.
 * getItemView inflates a fixed header layout for that type and tags the view with -404, which
 * isHeaderView later checks to tell header views from normal items.
 */
package elearning.qsxt.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 带有headerView的多item适配器
 *
 */

public abstract class HeaderAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    protected HeaderAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        View view;
        // A view type of -404 is never inflated as a layout id itself; the header layout replaces
        // it.
        if (layoutResId == -404) {
            view = mLayoutInflater.inflate(getHeaderLayoutRes(), parent, false);
            view.setTag(-404);
        } else {
            view = mLayoutInflater.inflate(layoutResId, parent, false);
        }
        return view;
    }



    // header视图以-404作为tag
    protected boolean isHeaderView(View view) {
        // A null or non-Integer tag fails this check, so equals is never called on null.
        if (view.getTag() instanceof Integer) {
            return view.getTag().equals(-404);
        }
        return false;
    }
    @Override
    protected void convert(K holder, T item) {
        // Stores mData.indexOf(item) on the item view under tag key -1.
        holder.itemView.setTag(-1, mData.indexOf(item));
    }

    /**
     * Fixed layout resource used only for the -404 header type.
     */
    private int getHeaderLayoutRes() {
        return 2131493120;
    }


}
