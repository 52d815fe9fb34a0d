/*
 * Pairs a presenter that changes the password from an old one to a new one with a view that shows
 * toasts by resource id or text, toggles the confirm button and can sign out the current account.
 */
package elearning.qsxt.common.userverify.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

public interface ResetPwdContract {

    interface View extends BaseView<Presenter> {
        void showToastMsg(int stringId);

        void showToastMsg(String msg);

        void setConfirmBtnClickable(boolean clickable);

        void quitCurrentAccount();
    }

    interface Presenter extends BasePresenter {
        void resetPwd(String oldPwd, String newPwd);
    }

}
