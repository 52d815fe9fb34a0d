/*
 * Wraps a dialog or list item view and looks up child views by id. Each found view is kept in a
 * SparseArray, so later lookups skip findViewById. The chained setters all go through getView.
 */
package com.obrario.libcommon.dialog.view;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;

/**
 * 弹窗或弹窗列表项的视图持有者，按 id 缓存查找到的控件
 */
public class BindViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View bindView;
    /**
     * Null when built with the one-argument constructor, as for list items.
     */
    private final BaseDialogFragment dialog;

    public BindViewHolder(View view) {
        this(view, null);
    }

    public BindViewHolder(View view, BaseDialogFragment dialog) {
        super(view);
        this.bindView = view;
        this.dialog = dialog;
    }

    public BaseDialogFragment getDialog() {
        return dialog;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = bindView.findViewById(viewId);
            // A missing id stores null, which SparseArray.get can't tell apart from absent, so
            // that id is searched again on each call.
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type fails at the caller's assignment.
        return (T) view;
    }

    public BindViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BindViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BindViewHolder setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they also give up their layout space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
