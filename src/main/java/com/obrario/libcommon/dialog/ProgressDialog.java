/*
 * Loading dialog whose message may be set before or after creation. setMessage stores the text and
 * writes it to the view only after onCreate has set the layout, and onCreate then applies the
 * stored text. onStart and onStop start and stop the loading icon's frame animation. dismissSafety
 * closes the dialog only while its host activity is still alive.
 */
package com.obrario.libcommon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.ToastUtil;

/**
 * 加载中弹窗：显示时播放帧动画
 */
public class ProgressDialog extends Dialog {
    private CharSequence message;
    /**
     * True once the content view exists, so setMessage can find the text view.
     */
    private boolean created;

    public ProgressDialog(Context context) {
        super(context, R.style.LibCommonProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);
        created = true;
        // Applies any message set before creation. A null or empty message hides the text view.
        setMessage(message);
    }

    /**
     * 加载图标下方的文字，为空时不显示
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        if (created) {
            TextView text = findViewById(R.id.message);
            text.setText(message);
            text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only an AnimationDrawable icon is animated; other drawables are left as they are.
        Drawable drawable = ((ImageView) findViewById(R.id.iv_loading)).getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    protected void onStop() {
        Drawable drawable = ((ImageView) findViewById(R.id.iv_loading)).getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        // The animation is stopped before the superclass stop runs.
        super.onStop();
    }

    /**
     * 所属 Activity 已结束或弹窗未显示时不做任何事
     */
    public void dismissSafety() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a
        // wrapper.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        // Dismissal is skipped once the activity is finishing or destroyed. If no Activity is
        // found, this check does not apply.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        if (isShowing()) {
            dismiss();
        }
    }

    public void dismissWithToast(String message) {
        dismissSafety();
        // The toast uses the dialog's context and shows even when dismissal was skipped. A null or
        // empty message shows no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.doToastGravityCenter(getContext(), message);
        }
    }
}
