/*
 * Declares the view operations a module screen implements for loading, refresh and content
 * display, next to a presenter that adds nothing to BasePresenter.
 */
package elearning.qsxt.course.degree.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

public interface ModuleContract{

    interface Presenter2 extends BasePresenter{

    }
    interface View2 extends BaseView<Presenter2>{

        void hideLoading();

        void setRefreshing(boolean active);

        void showContent();
    }
}
