/*
 * Declares a recommendation screen filtered by tabs. The presenter loads data for a caller-built
 * RecommendRequest and owns the recommendation list and the tab list. It filters by type and turns
 * item clicks into Intents that the view starts. Unlike the collections contract, it has no cancel
 * operation.
 */
package elearning.qsxt.discover.contract;

import android.content.Intent;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.request.RecommendRequest;
import elearning.bean.response.RecommendResponse;
import elearning.qsxt.course.model.CourseTab;

import java.util.List;

public interface RecommendContract {
    /**
     * Positions given to onItemClicked index into the list returned by getDataSource.
     */
    interface Presenter extends BasePresenter{

        /**
         * 根据请求来加载数据
         * @param request
         */
        void loadData(RecommendRequest request);

        /**
         * 获取数据源
         */
        List<RecommendResponse.Recommend> getDataSource();

        /**
         * 获取tab列表
         */
        List<CourseTab> getTabData();

        /**
         * 处理item的点击事件
         * @param position
         */
        void onItemClicked(int position);

        /**
         * 根据类型筛选数据
         * @param mType
         */
        void switchDataByType(int mType);
    }

    interface View extends BaseView<Presenter> {


        /**
         * 通知更新
         */
        void notifyDataSetChanged();

        /**
         * 显示有错误的时候提示
         */
        void showErrorResponse(String tip);

        /**
         * 切换到不同Activity
         * @param intent
         */
        void turnToActivity(Intent intent);
    }
}
