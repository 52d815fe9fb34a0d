/*
 * Declares a profile screen's view, which can show a refresh state, a detail and a list, next to a
 * Presenter2 that adds nothing to BasePresenter.
 */
package elearning.qsxt.course.degree.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.qsxt.mine.contract.UserInfoContract;

public interface ProfileContract {
    interface Presenter2 extends BasePresenter{

    }
    /**
     * Typed to UserInfoContract.Presenter, not to this contract's own Presenter2.
     */
    interface View2 extends BaseView<UserInfoContract.Presenter>{
        void showRefresh();

        void showDetail();

        void showList();
    }

}
