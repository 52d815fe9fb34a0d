/*
 * Pairs a course-detail view with a presenter that declares nothing beyond BasePresenter, so every
 * call on this contract runs from presenter to view: loading, advertisement, error and course
 * visibility.
 */
package elearning.qsxt.course.coursecommon.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.AdvertisementResponse;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.GetClassDetailResponse;

public interface CourseDetailContract {

    interface View2 extends BaseView<Presenter2> {
        void showLoading();

        void showAdvertisement(AdvertisementResponse advertisement);

        void showError(ErrorResponse errorResponse);

        /**
         * Takes one nested course entry, so courses are shown or hidden one at a time.
         */
        void showCourse(GetClassDetailResponse.Periods.Courses course);

        void hideCourse(GetClassDetailResponse.Periods.Courses course);
    }

    interface Presenter2 extends BasePresenter {
    }
}
