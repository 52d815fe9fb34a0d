/*
 * Declares a collections screen that can be filtered by tab. The presenter loads the data and owns
 * both the item list and the tab list. It also filters by type and cancels a collection at a list
 * position. The view redraws on notifyDataSetChanged, shows error text, and starts whatever Intent
 * the presenter builds for a clicked item.
 */
package elearning.qsxt.discover.contract;

import android.content.Intent;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.BehaviorRelatedItem;
import elearning.qsxt.course.model.CourseTab;

import java.util.List;

public interface MyCollectionsContract {
    /**
     * onItemClicked and cancelCollection take positions in the list that getDataSource returns, so
     * both must refer to the same list.
     */
    interface Presenter extends BasePresenter{

        /**
         *加载数据
         */
        void loadData();

        /**
         * 获取数据源
         */
        List<BehaviorRelatedItem> getDataSource();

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
         * 取消收藏
         * @param position
         */
        void cancelCollection(int position);

        /**
         * 根据类型筛选数据
         * @param mType
         */
        void switchDataByType(int mType);
    }

    /**
     * Navigation goes through turnToActivity, so the presenter builds the Intent and the view only
     * starts it.
     */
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
