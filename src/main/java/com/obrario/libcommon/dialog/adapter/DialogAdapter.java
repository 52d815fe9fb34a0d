/*
 * Base RecyclerView adapter for list dialogs. Subclasses implement onBind to fill a BindViewHolder
 * from one item, while this class inflates item layouts, attaches a row click handler and reports
 * clicks to an optional listener. It also carries the id of the RecyclerView in the dialog layout
 * for the code that hosts the list.
 */
package com.obrario.libcommon.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.dialog.view.BindViewHolder;

import java.util.List;

/**
 * 列表弹窗的适配器：itemLayoutRes 为列表项布局，recyclerViewId 为弹窗布局中列表的 id
 */
public abstract class DialogAdapter<T> extends RecyclerView.Adapter<BindViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(DialogAdapter<?> adapter, View view, int position);
    }

    private final int itemLayoutRes;
    private final int recyclerViewId;
    private final List<T> data;
    private OnItemClickListener onItemClickListener;

    public DialogAdapter(int itemLayoutRes, int recyclerViewId, List<T> data) {
        this.itemLayoutRes = itemLayoutRes;
        this.recyclerViewId = recyclerViewId;
        this.data = data;
    }

    /**
     * Called on each bind with the item at that position. The row click handler is attached right
     * after, so any click listener onBind sets on itemView is replaced.
     */
    protected abstract void onBind(BindViewHolder holder, T item);

    public int getRecyclerViewId() {
        return recyclerViewId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public BindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BindViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(BindViewHolder holder, int position) {
        onBind(holder, data.get(position));
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // The position is read at click time. Clicks are ignored when it is NO_POSITION, as
            // when the row is being removed, or when no listener is set.
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data counts as zero rows.
        return data == null ? 0 : data.size();
    }
}
