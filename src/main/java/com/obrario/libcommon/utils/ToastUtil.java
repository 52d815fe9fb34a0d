/*
 * Shows short toasts, keeping at most one alive: every show first cancels the toast held in
 * sToast, then creates and shows a new one. doToastGravityCenter uses the platform's plain text
 * toast and sets no gravity, so its placement is the platform default. All toast overloads go
 * through toastWithCustomView, which inflates the given layout, puts the message into the given
 * TextView and applies the gravity and offsets.
 */
package com.obrario.libcommon.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obrario.libcommon.R;

/**
 * Toast 工具类，显示新 Toast 前会取消上一个
 */
public class ToastUtil {
    /**
     * The last toast shown by any method here; it is kept only so the next call can cancel it.
     */
    private static Toast sToast;

    public static void doToastGravityCenter(Context context, String msg) {
        if (context == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // Using the application context keeps the static field from holding the caller's Activity.
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }

    private static Toast newCustomToast(Context context, String msg, int layoutId,
                                        int textViewId, int gravity, int xOffset, int yOffset) {
        Toast toast = new Toast(context);
        final View customViewEntity = LayoutInflater.from(context)
                .inflate(layoutId, null);

        // textViewId must exist in the inflated layout; otherwise findViewById returns null and
        // setText throws.
        final TextView view = customViewEntity.findViewById(textViewId);
        view.setText(msg);

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(customViewEntity);
        toast.setGravity(gravity, xOffset, yOffset);

        return toast;
    }

    /**
     * 居中显示Toast
     *
     * @param context
     * @param msgResId
     */
    public static void toast(Context context, int msgResId) {
        // Shows the message centered with zero offsets in the default layout. The string is
        // resolved with the caller's context.
        toastWithCustomView(context, context.getString(msgResId), R.layout.center_gravity_toast,
                R.id.toast_text_view, Gravity.CENTER, 0, 0);
    }

    public static void toastWithCustomView(Context context, String msg, int layoutId,
                                           int textViewId, int gravity, int xOffset, int yOffset) {
        // Unlike doToastGravityCenter, there is no null check here; a null context throws at
        // getApplicationContext.
        if (sToast != null) {
            sToast.cancel();
        }

        sToast = newCustomToast(context.getApplicationContext(), msg, layoutId,
                textViewId, gravity, xOffset, yOffset);
        sToast.show();
    }
    
    public static void toast(Context context, String msg) {
        toastWithCustomView(context, msg, R.layout.center_gravity_toast,
                R.id.toast_text_view, Gravity.CENTER, 0, 0);
    }

    public static void toast(Context context, int msgResId, int gravity, int xOffset, int yOffset) {
        toastWithCustomView(context, context.getString(msgResId), R.layout.center_gravity_toast,
                R.id.toast_text_view, gravity, xOffset, yOffset);
    }

    public static void toast(Context context, String msg, int gravity, int xOffset, int yOffset) {
        toastWithCustomView(context, msg, R.layout.center_gravity_toast,
                R.id.toast_text_view, gravity, xOffset, yOffset);
    }
}
