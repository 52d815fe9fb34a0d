/*
 * Builds a dialog fragment whose content and window look come from overridable hooks. onCreateView
 * takes a ready view from getDialogView or else inflates getLayoutRes, then passes it to bindView.
 * onStart later writes the gravity, size, dim, outside-touch and animation hooks into the dialog
 * window. The defaults give a centered, content-sized window with half dim that closes on an
 * outside touch, and a listener set from outside runs after the normal dismiss handling.
 */
package com.obrario.libcommon.dialog.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * 弹窗基类：子类给出布局（或现成的 View）并绑定视图，本类按子类给出的尺寸、位置、遮罩、动画设置窗口
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Called from onDismiss with the same DialogInterface the fragment received.
     */
    public interface OnDismissListener {
        void OnDismiss(DialogInterface dialog);
    }

    private OnDismissListener onDismissListener;

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    protected abstract int getLayoutRes();

    protected abstract void bindView(View view);

    protected View getDialogView() {
        return null;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected float getDimAmount() {
        return 0.5f;
    }

    protected boolean isCancelableOutside() {
        return true;
    }

    protected int getDialogAnimationRes() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title area, so the window holds only the content view; a theme of 0 lets
        // DialogFragment choose its default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getDialogView();
        // A supplied view may still sit in an earlier parent, for example when the fragment builds
        // its view again, so it is detached first because a view can have only one parent.
        if (view == null) {
            view = inflater.inflate(getLayoutRes(), container, false);
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        bindView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        // Outside touches close the dialog only if it is cancelable at all and the hook also
        // allows it.
        getDialog().setCanceledOnTouchOutside(isCancelable() && isCancelableOutside());
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background lets only the layout's own background show, instead
            // of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = getGravity();
            params.width = getDialogWidth();
            params.height = getDialogHeight();
            params.dimAmount = getDimAmount();
            // 0 means no animation was given, so the window keeps its theme animation.
            if (getDialogAnimationRes() != 0) {
                params.windowAnimations = getDialogAnimationRes();
            }
            // setAttributes applies the changed values to the window.
            window.setAttributes(params);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.OnDismiss(dialog);
        }
    }
}
