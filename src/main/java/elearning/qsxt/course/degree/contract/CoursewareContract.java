/*
 * Declares the view operations a courseware screen implements for its loading and error states,
 * paired with a presenter that adds nothing to BasePresenter.
 */
package elearning.qsxt.course.degree.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

public interface CoursewareContract {
    interface Presenter2 extends BasePresenter{
    }
    interface View2 extends BaseView<Presenter2>{

        void showLoading();

        void setLoading(boolean active);

        void showError();
    }
}
