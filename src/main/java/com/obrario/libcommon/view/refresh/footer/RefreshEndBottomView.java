/*
 * Footer that inflates refresh_end_bottom_view into itself and shows it as fixed content. Every
 * IBottomView callback is empty, so pulling, releasing, finishing and reset leave it unchanged.
 */
package com.obrario.libcommon.view.refresh.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.IBottomView;

public class RefreshEndBottomView extends FrameLayout implements IBottomView {


    /**
     * Field initializers run after super returns and before the inflate call in the three-argument
     * constructor, so this id is already set when it is used.
     */
    private int layoutId = R.layout.refresh_end_bottom_view;

    public RefreshEndBottomView(Context context) {

        this(context, null);
    }

    public RefreshEndBottomView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public RefreshEndBottomView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        // The layout is inflated with this view as its root, so its views become direct children
        // of this FrameLayout.
        LayoutInflater.from(context).inflate(layoutId, this);

        // ButterKnife binds annotated members of this view to the children that were just
        // inflated.
        ButterKnife.bind(this);
    }

    @Override
    public View getView() {

        return this;
    }

    @Override
    public void startAnim(float offset, float bottomHeight) {

    }

    @Override
    public void onPullingUp(float fraction, float offset, float targetHeight) {

    }

    @Override
    public void onPullReleasing(float fraction, float offset, float targetHeight) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void reset() {

    }
}
