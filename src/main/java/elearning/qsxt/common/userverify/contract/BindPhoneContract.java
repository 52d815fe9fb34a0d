/*
 * Pairs the view and presenter for phone binding: the view shows countdown completion, errors
 * given as text or a string resource, and the next button's enabled state.
 */
package elearning.qsxt.common.userverify.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

public interface BindPhoneContract {
    interface BindPhoneView extends BaseView<BindPhonePresenter> {

        void showCountdownDone();

        void showError(String msg);

        void showErrorRes(int strRes);


        /**
         * set the next button status in the ui
         */
        void setNextEnabled(boolean enable);
    }

    interface BindPhonePresenter extends BasePresenter{

    }
}
