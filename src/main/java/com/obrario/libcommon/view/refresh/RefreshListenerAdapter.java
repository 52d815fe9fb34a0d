/*
 * Gives each listed PullListener callback an empty body. TwinklingRefreshLayout starts with an
 * anonymous instance of it as its listener, so the layout can call every callback without null
 * checks even before a listener is set.
 */
package com.obrario.libcommon.view.refresh;

/**
 * PullListener with empty callbacks: override only the ones needed.
 */
public abstract class RefreshListenerAdapter implements PullListener {
    /**
     * fraction is the pulled distance divided by the header height, so 1 means the refresh
     * threshold has been reached.
     */
    @Override
    public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    @Override
    public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    @Override
    public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    @Override
    public void onPullUpReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    @Override
    public void onFinishRefresh() {
    }

    @Override
    public void onFinishLoadMore() {
    }

    @Override
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    /**
     * Called once a pull down released short of the header height has slid back to 0.
     */
    @Override
    public void onRefreshCanceled() {
    }

    @Override
    public void onLoadmoreCanceled() {
    }
}
