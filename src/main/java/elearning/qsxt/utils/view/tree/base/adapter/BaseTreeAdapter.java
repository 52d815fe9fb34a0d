package elearning.qsxt.utils.view.tree.base.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.qsxt.utils.view.tree.base.listener.OnTreeClickListener;
import elearning.qsxt.utils.view.tree.base.node.TreeNode2;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the open rows of a catalog tree. Roots are item type 1 and other rows type 0 unless
 * resolveItemType says otherwise; type 23 is a video row. Each row is indented by
 * getNodePadding dp. toggleExpand opens a row (its children, and their open children, are
 * inserted below it) or closes it (every deeper row below it is removed).
 */
public abstract class BaseTreeAdapter<T> extends BaseMultiItemQuickAdapter<TreeNode2<T>, BaseViewHolder> {

    public static final int TYPE_NODE = 0;
    public static final int TYPE_ROOT = 1;
    public static final int TYPE_VIDEO = 23;

    private OnTreeClickListener<T> onTreeClickListener;

    public BaseTreeAdapter(List<TreeNode2<T>> data) {
        super(data);
        addLayout(TYPE_ROOT, getCatalogLayoutId());
        addLayout(TYPE_NODE, getFileLayoutId());
        addLayout(TYPE_VIDEO, getVideoLayoutId());
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onTreeClickListener != null && position >= 0 && position < mData.size()) {
                    onTreeClickListener.onTreeClicked(view, mData.get(position));
                }
            }
        });
    }

    private void addLayout(int type, int layoutResId) {
        if (layoutResId != 0) {
            addItemType(type, layoutResId);
        }
    }

    /** Layout of every row, unless a more specific one below is given. */
    protected int getLayoutResId() {
        return 0;
    }

    protected int getItemLayoutResId() {
        return getLayoutResId();
    }

    /** Layout of root rows. */
    protected int getCatalogLayoutId() {
        return getLayoutResId();
    }

    protected int getLeafLayoutId() {
        return getItemLayoutResId();
    }

    /** Layout of the other rows. */
    protected int getFileLayoutId() {
        return getLeafLayoutId();
    }

    /** Layout of video rows (type 23). */
    protected int getVideoLayoutId() {
        return getFileLayoutId();
    }

    protected int resolveItemType(TreeNode2<T> node) {
        return node.isRoot() ? TYPE_ROOT : TYPE_NODE;
    }

    @Override
    protected int getDefItemViewType(int position) {
        TreeNode2<T> node = mData.get(position);
        node.setItemType(resolveItemType(node));
        return node.getItemType();
    }

    /**
     * Left indent of the row in dp.
     */
    protected int getNodePadding(TreeNode2<T> node) {
        return node.getLevel() * 30;
    }

    @Override
    protected void convert(BaseViewHolder helper, TreeNode2<T> node) {
        View itemView = helper.itemView;
        int padding = (int) (getNodePadding(node) * itemView.getResources().getDisplayMetrics().density + 0.5f);
        itemView.setPadding(padding, itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom());
    }

    public void setOnTreeClickedListener(OnTreeClickListener<T> listener) {
        this.onTreeClickListener = listener;
    }

    public void toggleExpand(View view, TreeNode2<T> node) {
        int position = mData.indexOf(node);
        if (position < 0) {
            return;
        }
        if (node.isExpand()) {
            node.setExpand(false);
            int end = position + 1;
            while (end < mData.size() && mData.get(end).getLevel() > node.getLevel()) {
                end++;
            }
            mData.subList(position + 1, end).clear();
        } else {
            node.setExpand(true);
            mData.addAll(position + 1, openRows(node));
        }
        notifyDataSetChanged();
    }

    private List<TreeNode2<T>> openRows(TreeNode2<T> node) {
        List<TreeNode2<T>> rows = new ArrayList<>();
        for (TreeNode2<T> child : node.getChildren()) {
            rows.add(child);
            if (child.isExpand()) {
                rows.addAll(openRows(child));
            }
        }
        return rows;
    }
}
