/*
 * Receives clicks for ids passed to addOnClickListener, together with the fragment so it can
 * dismiss and the holder for reading other views.
 */
package com.obrario.libcommon.dialog.listener;

import android.view.View;

import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.view.BindViewHolder;

/**
 * 弹窗中经 addOnClickListener 登记的控件被点击时回调；是否关闭弹窗由回调决定
 */
public interface OnViewClickListener {
    void onViewClick(BaseDialogFragment dialog, BindViewHolder viewHolder, View view);
}
