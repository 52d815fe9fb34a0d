/*
 * Static helpers that show common dialogs: a progress dialog and several CustomDialog fragments
 * built from a layout, a width, click ids and a view-click callback. The fragment dialogs are not
 * shown when the activity is null or finishing. Touches outside do not dismiss them, and each uses
 * the activity's class name as its fragment tag.
 */
package com.obrario.libcommon.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.R;
import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.fragment.CustomDialog;
import com.obrario.libcommon.dialog.listener.OnViewClickListener;
import com.obrario.libcommon.dialog.view.BindViewHolder;
import com.obrario.libcommon.utils.DisplayUtil;

/**
 * 常用弹窗
 */
public class CustomDialogUtils {

    /**
     * Callback that receives the dialog fragment, the bound holder and the clicked view, and
     * leaves closing the dialog to the caller.
     */
    public interface OnBindClickListener {
        void bindClick(BaseDialogFragment dialog, BindViewHolder bindViewHolder, View view);
    }

    public static ProgressDialog showProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        // The dialog is created and returned even when the activity is finishing, just not shown,
        // so callers always get an object they can dismiss later.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 单按钮提示框：点击按钮先关闭弹窗再回调
     */
    public static void showAlertDialog(FragmentActivity activity, String message, final OnViewClickListener listener) {
        // The cast selects the OnBindClickListener overload, since the bare lambda would fit both
        // overloads. This wrapper dismisses before delegating and accepts a null listener.
        showAlertDialog(activity, message, (OnBindClickListener) (dialog, holder, view) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onViewClick(dialog, holder, view);
            }
        });
    }

    /**
     * 单按钮提示框：点击按钮只回调，由回调决定是否关闭
     */
    public static void showAlertDialog(FragmentActivity activity, final String message, final OnBindClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new CustomDialog.Builder()
                .setLayoutRes(R.layout.dialog_custom_alert)
                .setWidth(dialogWidth(activity))
                .setCancelableOutside(false)
                .setOnBindViewListener(holder -> holder.setText(R.id.alert_content, message))
                .addOnClickListener(R.id.alert_ok)
                .setOnViewClickListener((dialog, holder, view) -> listener.bindClick(dialog, holder, view))
                .create()
                .show(activity.getSupportFragmentManager(), activity.getClass().getName());
    }

    /**
     * withCancel 为 true 时左按钮为“设置”、右按钮为“取消”；否则只有左按钮“我知道了”。点击交给 listener
     */
    public static void showPlayOrDownSettingsDialog(FragmentActivity activity, final String message, final boolean withCancel,
                                                    OnViewClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new CustomDialog.Builder()
                .setLayoutRes(R.layout.dialog_custom_alertnative)
                .setWidth(dialogWidth(activity))
                .setCancelableOutside(false)
                .setOnBindViewListener(holder -> {
                    holder.setText(R.id.alert_content, message);
                    // withCancel picks the left label and whether the right button is shown.
                    holder.setText(R.id.left_button, activity.getString(withCancel ? R.string.libcommon_settings : R.string.libcommon_known));
                    holder.setVisible(R.id.right_button, withCancel);
                })
                .addOnClickListener(R.id.left_button, R.id.right_button)
                .setOnViewClickListener(listener)
                .create()
                .show(activity.getSupportFragmentManager(), activity.getClass().getName());
    }

    /**
     * 全屏引导图，点击 clickId 对应的控件关闭
     */
    public static void showGuidDialog(FragmentActivity activity, int layoutRes, int clickId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new CustomDialog.Builder()
                .setLayoutRes(layoutRes)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setCancelableOutside(false)
                .addOnClickListener(clickId)
                .setOnViewClickListener((dialog, holder, view) -> dialog.dismiss())
                .create()
                .show(activity.getSupportFragmentManager(), activity.getClass().getName());
    }

    /**
     * 屏幕短边减 100dp
     */
    private static int dialogWidth(Activity activity) {
        android.util.DisplayMetrics dm = DisplayUtil.getDisplayMetrics(activity);
        // Uses the shorter screen side, so the width is the same in portrait and landscape. For
        // example, 1080x2340 at density 3 gives 1080 - 300 = 780 px.
        return (int) (Math.min(dm.widthPixels, dm.heightPixels) - dm.density * 100);
    }
}
