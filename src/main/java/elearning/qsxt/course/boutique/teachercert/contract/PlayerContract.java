/*
 * Smallest view and presenter pair: the view only shows and hides a loading state, and the
 * presenter adds nothing to BasePresenter.
 */
package elearning.qsxt.course.boutique.teachercert.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

public interface PlayerContract {

    interface View extends BaseView<PlayerContract.Presenter> {
        void showLoading();

        void hideLoading();
    }


    interface Presenter extends BasePresenter {
    }
}
