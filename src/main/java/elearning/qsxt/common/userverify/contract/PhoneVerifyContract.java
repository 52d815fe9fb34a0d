/*
 * Pairs the view and presenter for phone verification: the view shows loading, a countdown and its
 * end, a code image or SMS result, errors, messages and toasts. The presenter adds nothing beyond
 * BasePresenter.
 */
package elearning.qsxt.common.userverify.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.GetValidationCodeResponse;

public interface PhoneVerifyContract {
    interface PhoneVerifyView extends BaseView<PhoneVerifyPresenter> {
        void showLoading();

        void hideLoading();

        void showCountdownDone();

        void showCountdown(long count);

        void showCodeImage(GetValidationCodeResponse codeResponse);

        void showError(String errMsg);

        void showSmsResult(GetValidationCodeResponse response);

        void showMessage(String message);

        void showToast(String message);
    }


    interface PhoneVerifyPresenter extends BasePresenter{

    }
}
