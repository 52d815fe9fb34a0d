/*
 * Holds dialog settings in public fields and offers chained setters for them. The fields start at
 * the same values as BaseDialogFragment's defaults. B is the concrete builder type, so each setter
 * returns that type and a chain can go on with subclass setters. create hands the builder itself
 * to the dialog, which reads the fields directly.
 */
package com.obrario.libcommon.dialog.module;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.listener.OnBindViewListener;
import com.obrario.libcommon.dialog.listener.OnViewClickListener;

/**
 * 弹窗参数的链式构建器，子类的 create 用这些参数生成弹窗
 */
public abstract class DialogBaseBuilder<B extends DialogBaseBuilder<B>> {
    public int layoutRes;
    /**
     * When set, this view is used instead of inflating layoutRes.
     */
    public View dialogView;
    public int width = WindowManager.LayoutParams.WRAP_CONTENT;
    public int height = WindowManager.LayoutParams.WRAP_CONTENT;
    public int gravity = Gravity.CENTER;
    public float dimAmount = 0.5f;
    public boolean cancelable = true;
    /**
     * Takes effect only while cancelable is also true.
     */
    public boolean cancelableOutside = true;
    /**
     * 0 keeps the window's default animation.
     */
    public int dialogAnimationRes;
    /**
     * Empty by default, so the click-wiring loop does nothing.
     */
    public int[] clickIds = new int[0];
    public OnBindViewListener onBindViewListener;
    public OnViewClickListener onViewClickListener;

    @SuppressWarnings("unchecked")
    private B self() {
        // The cast is unchecked, but it holds when each subclass passes itself as B, as both
        // builders shown here do.
        return (B) this;
    }

    public B setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return self();
    }

    public B setDialogView(View dialogView) {
        this.dialogView = dialogView;
        return self();
    }

    public B setWidth(int width) {
        this.width = width;
        return self();
    }

    public B setHeight(int height) {
        this.height = height;
        return self();
    }

    public B setGravity(int gravity) {
        this.gravity = gravity;
        return self();
    }

    public B setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return self();
    }

    /**
     * 返回键能否关闭
     */
    public B setCancelAble(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public B setCancelableOutside(boolean cancelableOutside) {
        this.cancelableOutside = cancelableOutside;
        return self();
    }

    public B setDialogAnimationRes(int dialogAnimationRes) {
        this.dialogAnimationRes = dialogAnimationRes;
        return self();
    }

    public B addOnClickListener(int... ids) {
        // Replaces any earlier ids rather than adding to them; a call with no ids clears them.
        this.clickIds = ids;
        return self();
    }

    public B setOnBindViewListener(OnBindViewListener listener) {
        this.onBindViewListener = listener;
        return self();
    }

    public B setOnViewClickListener(OnViewClickListener listener) {
        this.onViewClickListener = listener;
        return self();
    }

    public abstract BaseDialogFragment create();
}
