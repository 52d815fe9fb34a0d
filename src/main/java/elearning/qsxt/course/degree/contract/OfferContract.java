/*
 * Declares a view that shows an offer or an empty state, hides progress, reports error messages
 * and returns a CourseVideoResponse from release. It has no presenter and extends BaseView without
 * a type argument.
 */
package elearning.qsxt.course.degree.contract;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.CourseVideoResponse;
import elearning.bean.response.Offer;

public interface OfferContract {
    interface View2 extends BaseView{
        void showEmpty();

        void showOffer(Offer o);

        void hideProgress();

        CourseVideoResponse release();

        void showErrorMessage(String message);
    }
}
