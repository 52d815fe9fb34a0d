/*
 * Declares the view and generic presenter for a quiz list. The presenter loads data by request
 * type, exposes it as a List of T and handles item clicks with a quiz score id and an assessment
 * id. The view is told to stop loading, redraw, show an error or start an Intent.
 */
package elearning.qsxt.course.degree.contract;

import android.content.Intent;

import com.obrario.libcommon.interfaces.BasePresenter;

import elearning.bean.response.ErrorResponse;

import java.util.List;

public interface QuizListContract {
    interface View {

        /**
         * 完成加载
         */
        void finishLoading();
        /**
         * 通知数据改变
         */
        void notifyDataSetChanged();

        void showErrorResponse(ErrorResponse errorResponse);

        void turnToActivity(Intent intent);

    }

    interface Presenter<T> extends BasePresenter {

        void onItemClick(int position,int quizScoreId,String assessmentId);

        /**
         * 更新数据
         */
        void updateData();
        /**
         * 加载数据列表
         * @param requestType 请求的类型
         */
        void loadData(int requestType);

        List<T> getData();

    }

}
