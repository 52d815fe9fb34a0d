package com.obrario.libcommon.view.refresh;

import android.view.View;

/**
 * Header contract for pull-down refresh. Unlike the footer, onFinish takes a listener that is
 * called when the closing animation is over. QSLoadingView calls it immediately.
 */
public interface IHeaderView {
    /**
     * Get the view
     */
    public View getView();

    /**
     * This function be call when the header begin working
     *
     * @param offset
     * @param headerHeight
     */
    void startAnim(float offset, float headerHeight);


    /**
     * Pull down offset changes
     *
     * @param fraction     0~1f
     * @param offset       Offset value
     * @param targetHeight Displacement threshold
     */
    public void onPullingDown(float fraction, float offset, float targetHeight);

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
     *
     * @param listener
     */
    public void onFinish(final OnAnimEndListener listener);

    /**
     * Reset the view
     */
    public void reset();
}
