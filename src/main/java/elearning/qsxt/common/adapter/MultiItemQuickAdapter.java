/*
 * Adds an empty placeholder row to a multi-type list adapter. When the base adapter asks for a
 * view with layout id -404, the layout from getEmptyLayoutRes is inflated instead and given the
 * tag -404, which isEmptyView later checks for. convert stores each item's position in the data
 * list as a keyed tag on its row view.
 */
package elearning.qsxt.common.adapter;

import androidx.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import java.util.List;

public abstract class MultiItemQuickAdapter<T extends com.chad.library.adapter.base.entity.MultiItemEntity, K extends BaseViewHolder>
        extends BaseMultiItemQuickAdapter<T, K> {

    public MultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /**
     * Layout inflated for the empty placeholder item (view type -404).
     */
    protected int getEmptyLayoutRes() {
        return R.layout.default_empty_item_view;
    }

    @Override
    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        View view;
        if (layoutResId == -404) {
            // Subclasses can override getEmptyLayoutRes to use a different placeholder layout. The
            // -404 tag set below is what isEmptyView recognises.
            layoutResId = getEmptyLayoutRes();
            view = mLayoutInflater.inflate(layoutResId, parent, false);
            view.setTag(-404);
        } else {
            view = mLayoutInflater.inflate(layoutResId, parent, false);
        }
        return view;
    }

    @Override
    protected void convert(K holder, T item) {
        View view = holder.itemView;
        // indexOf returns the first equal element, so with duplicate items every duplicate row
        // stores the first one's position. An item not found in mData stores -1.
        view.setTag(-1, mData.indexOf(item));
    }

    /**
     * Whether the view is the empty placeholder view.
     */
    protected boolean isEmptyView(View v) {
        Object tag = v.getTag();
        // Only an Integer tag equal to -404 counts; views with no tag or a tag of another type
        // return false.
        if (tag instanceof Integer) {
            return tag.equals(-404);
        }
        return false;
    }
}
