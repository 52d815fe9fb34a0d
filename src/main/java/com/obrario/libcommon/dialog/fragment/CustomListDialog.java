/*
 * Adds a list to CustomDialog. After the usual binding it finds the RecyclerView whose id the
 * adapter reports and gives it the builder's layout manager, or a vertical LinearLayoutManager by
 * default. It then passes the item click listener to the adapter and attaches the adapter. Without
 * an adapter it behaves exactly like CustomDialog.
 */
package com.obrario.libcommon.dialog.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.dialog.adapter.DialogAdapter;
import com.obrario.libcommon.dialog.module.DialogBaseBuilder;

/**
 * 带列表的弹窗：在 CustomDialog 之上把适配器装到布局里的 RecyclerView
 */
public class CustomListDialog extends CustomDialog {

    @Override
    protected void bindView(View view) {
        // Base binding runs first, so the bind callback and click ids are handled before the list
        // is set up.
        super.bindView(view);
        // params comes from this Builder's create, so the cast holds.
        Builder builder = (Builder) params;
        if (builder.adapter == null) {
            return;
        }
        RecyclerView recyclerView = view.findViewById(builder.adapter.getRecyclerViewId());
        recyclerView.setLayoutManager(builder.layoutManager != null ? builder.layoutManager
                : new LinearLayoutManager(view.getContext()));
        // The listener is set before setAdapter so it is in place when rows are bound.
        builder.adapter.setOnItemClickListener(builder.onItemClickListener);
        recyclerView.setAdapter(builder.adapter);
    }

    public static class Builder extends DialogBaseBuilder<Builder> {
        DialogAdapter<?> adapter;
        RecyclerView.LayoutManager layoutManager;
        DialogAdapter.OnItemClickListener onItemClickListener;

        public Builder setAdapter(DialogAdapter<?> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder setOnItemClickListener(DialogAdapter.OnItemClickListener listener) {
            this.onItemClickListener = listener;
            return this;
        }

        @Override
        public CustomListDialog create() {
            CustomListDialog dialog = new CustomListDialog();
            dialog.params = this;
            return dialog;
        }
    }
}
