/*
 * Declares a paged history list in which the presenter owns the item list and the view only draws
 * it. After a load or load more, the presenter tells the view to refresh, show the empty or error
 * state, and enable or stop further loading.
 */
package elearning.qsxt.discover.contract;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.BehaviorRelatedItem;

import java.util.List;

public interface DiscoverHistoryContract {
    interface Presenter {
        /**
         * 用于获取发现页的资源
         */
        List<BehaviorRelatedItem> getResource();

        /**
         * 用于处理item的点击事件
         *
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

    }

    /**
     * The view gets no error text, only a signal to show its error view.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 显示空视图
         */
        void showEmptyView();

        /**
         * 显示错误视图
         */
        void showErrorView();

        /**
         * 通知recy刷新数据
         */
        void notifyDataChanged();

        /**
         * 是否允许继续加载更多数据
         *
         * @param enable
         */
        void enableLoadMore(boolean enable);

    }

}
