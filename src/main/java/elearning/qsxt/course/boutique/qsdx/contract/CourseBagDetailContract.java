/*
 * MVP contract for one course bag's detail page. The presenter loads the detail and the pay status
 * by bag id, handles clicks on item children and returns the course list. The view shows the data,
 * price or error, hides payment info and opens a course.
 */
package elearning.qsxt.course.boutique.qsdx.contract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.ErrorResponse;
import elearning.bean.response.GetClassDetailResponse;

import java.util.List;

public interface CourseBagDetailContract {

    interface Presenter extends BasePresenter {
        void getCourseBagDetail(String courseBagId);

        void onItemChildClicked(BaseQuickAdapter baseQuickAdapter, android.view.View view, int position);

        void checkPayStatus(String courseBagId);

        /**
         * Shares its name with the loading method. This no-argument form returns the courses list
         * instead of taking an id.
         */
        List<GetClassDetailResponse.Periods.Courses> getCourseBagDetail();
    }

    interface View extends BaseView<Presenter> {
        void showDataView(int state, String periodId, String rtComScore);

        void goToCourseActivity(String courseId);

        void showPrice(long price);

        void hidePaymentInfo();

        void showErrorResponse(ErrorResponse errorResponse);
    }
}
