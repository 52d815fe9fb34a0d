/*
 * Footer that shows a frame animation as a centered square image. startAnim starts the animation,
 * and the other IBottomView callbacks leave it running or stopped as it was.
 */
package com.obrario.libcommon.view.refresh.footer;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.IBottomView;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

public class LoadingView extends ImageView implements IBottomView {

    public LoadingView(Context context) {

        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        // The width and height both come from DensityUtil.dp2px(context, 34).
        int size = DensityUtil.dp2px(context, 34);

        // These layout params expect a FrameLayout parent and center the image in it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        setImageResource(R.drawable.anim_loading_view);
    }

    @Override
    public View getView() {

        return this;
    }

    @Override
    public void startAnim(float offset, float bottomHeight) {
        // The cast requires anim_loading_view to resolve to an AnimationDrawable; offset and
        // bottomHeight are not used.
        AnimationDrawable drawable = (AnimationDrawable) getDrawable();
        drawable.start();
    }

    @Override
    public void onPullingUp(float fraction, float offset, float targetHeight) {

    }

    @Override
    public void onPullReleasing(float fraction, float offset, float targetHeight) {

    }

    /**
     * Neither onFinish nor reset stops the drawable, so once started it keeps running after
     * loading ends.
     */
    @Override
    public void onFinish() {

    }

    @Override
    public void reset() {
    }

}
