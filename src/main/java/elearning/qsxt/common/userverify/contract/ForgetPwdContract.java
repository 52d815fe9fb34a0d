/*
 * Pairs a password-recovery presenter with its view: the presenter fetches an image captcha, then
 * an SMS captcha, runs a countdown timer and submits the new password. It reports each step
 * through the view's matching success or failure callback, with ticks and completion for the
 * timer.
 */
package elearning.qsxt.common.userverify.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.GetValidationCodeResponse;

import io.reactivex.disposables.Disposable;

public interface ForgetPwdContract {

    interface View extends BaseView<Presenter> {
        void getImgCaptchaSuccess(GetValidationCodeResponse response);

        void getImgCaptchaFailure(String msg);

        void getSmsCaptchaSuccess(GetValidationCodeResponse response);

        void getSmsCaptchaFailure(String msg);

        void notifyCountDown(long secondLeft);

        void notifyTimerDone();

        void changeToConfirming();

        void resetPasswdSuccess();

        void resetPasswdFailure(String msg);
    }

    interface Presenter extends BasePresenter {
        void getImgCaptcha(String account);

        void getSmsCaptcha(String phone, String imageCaptcha, String url);

        /**
         * Returns the timer's Disposable so the caller can cancel the countdown.
         */
        Disposable startTimer();

        void resetPasswd(String loginName, String smsCaptcha, int isCell, String newPasswd, String confirmPasswd);
    }

}
