/*
 * Shows a dialog configured by a DialogBaseBuilder, with the layout choice and every window hook
 * read from fields of params. bindView wraps the view in a BindViewHolder, runs the bind callback,
 * then gives each registered id a click handler that forwards to the click callback. params is set
 * by Builder.create, so an instance made any other way, including one the system recreates, has
 * none and dismisses itself in onCreate.
 */
package com.obrario.libcommon.dialog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrario.libcommon.dialog.module.DialogBaseBuilder;
import com.obrario.libcommon.dialog.view.BindViewHolder;

/**
 * 按 Builder 参数显示的通用弹窗：绑定回调填充视图，登记的 id 被点击时交给 OnViewClickListener
 */
public class CustomDialog extends BaseDialogFragment {
    /**
     * This is the builder object itself, not a copy, and it is not saved in the fragment state.
     */
    protected DialogBaseBuilder<?> params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (params == null) {
            // 重建后参数已丢失，不再显示
            setShowsDialog(false);
            // Allowing state loss lets the dismiss go through even while state is being restored.
            dismissAllowingStateLoss();
            return;
        }
        setCancelable(params.cancelable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without params there is nothing to inflate or bind, so no view is created.
        return params == null ? null : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return params.layoutRes;
    }

    @Override
    protected View getDialogView() {
        return params.dialogView;
    }

    @Override
    protected void bindView(View view) {
        // The holder carries this fragment so callbacks can dismiss it.
        BindViewHolder holder = new BindViewHolder(view, this);
        if (params.onBindViewListener != null) {
            params.onBindViewListener.bindView(holder);
        }
        // Ids not found in the view are skipped. The click callback is read at click time, so if
        // it is null the click does nothing.
        for (int id : params.clickIds) {
            View child = holder.getView(id);
            if (child != null) {
                child.setOnClickListener(v -> {
                    if (params.onViewClickListener != null) {
                        params.onViewClickListener.onViewClick(this, holder, v);
                    }
                });
            }
        }
    }

    @Override
    protected int getGravity() {
        return params.gravity;
    }

    @Override
    protected int getDialogWidth() {
        return params.width;
    }

    @Override
    protected int getDialogHeight() {
        return params.height;
    }

    @Override
    protected float getDimAmount() {
        return params.dimAmount;
    }

    @Override
    protected boolean isCancelableOutside() {
        return params.cancelableOutside;
    }

    @Override
    protected int getDialogAnimationRes() {
        return params.dialogAnimationRes;
    }

    public static class Builder extends DialogBaseBuilder<Builder> {
        @Override
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog();
            dialog.params = this;
            return dialog;
        }
    }
}
