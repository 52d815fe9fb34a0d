/*
 * Pairs the course home screen with its Presenter. The Presenter loads data, keeps the course list
 * and turns an item click into a View call. The View then shows the selection, opens a training or
 * study screen for a course, expands the catalog or shows an error.
 */
package elearning.qsxt.course.coursecommon.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.GetClassDetailResponse;

import java.util.List;

public interface CourseCommonContract {
    interface Presenter extends BasePresenter {
        /**
         * 加载主界面数据
         */
        void loadData();

        void onItemClick(int position);

        List<GetClassDetailResponse.Periods.Courses> getCourseList();

        void refreshLastData();
    }

    interface View extends BaseView<Presenter> {
        void showSelectedView();

        void toTrainActivity(GetClassDetailResponse.Periods.Courses course);

        void toCBStudyActivity(GetClassDetailResponse.Periods.Courses course);

        void expandCatalog();

        void showErrorMsg(String errorMsg);
    }
}
