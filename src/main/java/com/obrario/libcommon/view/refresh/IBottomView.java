package com.obrario.libcommon.view.refresh;

import android.view.View;

/**
 * Footer contract for pull-up loading. getView returns the View that gets added; the other
 * callbacks report pull progress, release, and the end of loading.
 */
public interface IBottomView {
    /**
     * Get the view
     */
    public View getView();

    /**
     * This function be call when the Footer begin working
     *
     * @param offset
     * @param bottomHeight
     */
    public void startAnim(float offset, float bottomHeight);

    /**
     * Pull down offset changes
     *
     * @param fraction     0~1f
     * @param offset       Offset value
     * @param targetHeight Displacement threshold
     */
    public void onPullingUp(float fraction, float offset, float targetHeight);

    /**
     * When the release animation is in progress
     *
     * @param fraction     0~1f
     * @param offset       Offset value
     * @param targetHeight Displacement threshold
     */
    public void onPullReleasing(float fraction, float offset, float targetHeight);

    /**
     * All animation has over
     */
    public void onFinish();

    /**
     * Reset the view
     */
    public void reset();
}
