/*
 * Declares the presenter and view pair for a category discover list with a banner and paged
 * loading. The presenter holds the resource list that the view reads through getDiscoverResource.
 * It also calls back to show loading, errors, the banner, list refreshes and whether more can be
 * loaded.
 */
package elearning.qsxt.discover.contract;

import elearning.bean.response.ErrorResponse;
import elearning.bean.response.SearchCatalogResponse;

import java.util.List;

/**
 * Neither inner interface extends the shared BasePresenter or BaseView types used by the other
 * contracts in this package.
 */
public interface CategoryDiscoverContract {
    interface Presenter{

        /**
         * 用于获取发现页的资源
         */
        List<SearchCatalogResponse.SearchCatalogResource> getDiscoverResource();

        /**
         * 用于处理item的点击事件
         * @param position
         */
        void onItemClick(int position);

        /**
         * 加载更多发现页的资源(下拉加载显示的资源)
         */
        void loadMoreResource();

        /**
         * 加载发现页的资源
         */
        void loadResource();

        /**
         * 跳转到不同的课程详情页
         * @param catalogId
         */
        void turnToDifferentCampaignActivity(String catalogId);
    }

    /**
     * Error tips arrive as a whole ErrorResponse rather than a string, so the view decides what
     * text to show.
     */
    interface View{

        /**
         * 用于控制LoadingDialog的显示和隐藏
         * @param shouldShow
         */
        void showLoadingDialog(boolean shouldShow);

        /**
         * 用于显示错误提示
         * @param tips
         */
        void showTipView(ErrorResponse tips);

        /**
         * 用于通知列表更新数据
         */
        void notifyDataSetChanged();

        /**
         * 设置Banner的资源
         */
        void notifyBannerChanged(SearchCatalogResponse.SearchCatalogResource bannerResource);

        /**
         * 用于控制是否允许加载更多
         * @param shouldEnable
         */
        void enableLoadMore(boolean shouldEnable);

    }

}
