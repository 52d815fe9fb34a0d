package com.obrario.libcommon.view.refresh;

/**
 * Pull-up monitor and drop-down monitor
 */

public interface PullListener {
    /**
     * Pulling down the offset of positive value
     *
     * @param fraction
     */
    public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction);

    /**
     * Pulling over the displacement threshold when the offset of positive value
     *
     * @param fraction
     */
    public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction);

    /**
     * Pulling up offset of the negative value
     *
     * @param fraction
     */
    public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction);

    /**
     * Pulling over the displacement threshold when the offset of negative value
     *
     * @param fraction
     */
    public void onPullUpReleasing(TwinklingRefreshLayout refreshLayout, float fraction);

    /**
     * Finish pulling down
     */
    public void onFinishRefresh();

    /**
     * Finish pulling up
     */
    public void onFinishLoadMore();

    /**
     * When release the finger to execute the refresh operation
     */
    public void onRefresh(TwinklingRefreshLayout refreshLayout);

    /**
     * When release the finger to execute the load-more operation
     */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout);

    /**
     * Pull-down canceled
     */
    public void onRefreshCanceled();

    /**
     * Pull-up canceled
     */
    public void onLoadmoreCanceled();
}
