/*
 * Called by CustomDialog.bindView with the dialog's holder, before click handlers are attached.
 */
package com.obrario.libcommon.dialog.listener;

import com.obrario.libcommon.dialog.view.BindViewHolder;

/**
 * 弹窗视图创建后回调，用于填充文字、显隐等
 */
public interface OnBindViewListener {
    void bindView(BindViewHolder viewHolder);
}
