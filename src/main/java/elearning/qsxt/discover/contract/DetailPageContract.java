/*
 * Declares how a detail page presenter, its view and a full-screen window talk to each other. The
 * view supplies the resource id that the presenter uses for sharing, collecting and play history.
 * The presenter answers with share data for showWindow or an empty view, and Listener lets the
 * full-screen window ask the detail view to hide its recommendations.
 */
package elearning.qsxt.discover.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.request.FeedbackRequest;
import elearning.bean.response.GetShareInfoResponse;

/**
 * 定义控制器和视图之间的交互契约
 */
public interface DetailPageContract {

    /**
     * shareOrCollect joins both actions under one type code, and the full-screen variants pass
     * their own index or flag through it.
     */
    interface Presenter extends BasePresenter {
        /**
         * 点击分享
         * @param index
         */
        void shareFullScreen(int index);

        /**
         * 点击收藏
         * @param collectIt
         */
        void collectFullScreen(boolean collectIt);

        /**
         * 分享或收藏
         * @param type
         * @param fromFullScreen
         * @param collectIt
         */
        void shareOrCollect(int type, boolean fromFullScreen, boolean collectIt);

        /**
         * 用于上传播放记录
         * @param contentType 内容类型
         */
        void uploadHistoryRecord(int contentType);
    }

    /**
     * Through BaseView, each view is bound to one Presenter of this contract.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 获取ID-->在presenter中需要使用
         */
        String getResId();


        /**
         * 用于显示share章节
         * @param shareInfo
         * @param request
         */
        void showWindow(GetShareInfoResponse shareInfo, FeedbackRequest request);

        /**
         * 显示空视图
         */
        void showEmptyView();
    }

    /**
     * FullScreenWindow和DetailView之间的交互接口
     */
    interface Listener{

        /**
         * 隐藏推荐视图
         */
        void hideRecommendView();
    }


}
