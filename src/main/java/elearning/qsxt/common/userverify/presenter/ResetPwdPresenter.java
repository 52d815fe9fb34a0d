/*
 * Submits new passwords for three cases: by phone number, by a signed-in user giving the old
 * password, and for a named account through the token endpoint. Each call runs on the io
 * scheduler, is ignored on the main thread if the view has detached, and then goes through
 * handleResult or handleError, so all three give the same feedback. The api field comes from
 * subscribe(), which must run before any of them.
 */
package elearning.qsxt.common.userverify.presenter;

import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.ResetPasswordRequest;
import elearning.qsxt.common.validationcode.ResetPasswordPresenter;
import elearning.qsxt.common.validationcode.ResetPasswordView;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ResetPwdPresenter extends BasicPresenter<ResetPasswordView> implements ResetPasswordPresenter {
    private ElearningRemoteApi api;

    @Override
    public void subscribe() {
        api = ServiceManager.getService(ElearningRemoteApi.class);
    }

    @Override
    public void unsubscribe() {

    }

    public void resetPassword(String phone, String newPassword) {
        api.resetPassword(new ResetPasswordRequest(phone, newPassword))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(response -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    handleResult(response);
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    handleError();
                });
    }

    /**
     * A signed-in user changes the password; the old one proves the change.
     */
    public void changePassword(String oldPassword, String newPassword) {
        // withOldPassword takes the new password first and the old one second, the reverse of this
        // method's own parameter order.
        api.resetPassword(ResetPasswordRequest.withOldPassword(newPassword, oldPassword))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(response -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    handleResult(response);
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    handleError();
                });
    }

    public void resetPasswordForUser(String newPassword, String oldPassword, String account) {
        ResetPasswordRequest request = ResetPasswordRequest.withOldPassword(newPassword, oldPassword);
        // The account goes to resetPasswordWithToken beside the request body rather than inside
        // it.
        api.resetPasswordWithToken(account, request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(response -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    handleResult(response);
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    handleError();
                });

    }

    private void handleResult(JsonResult result) {
        // Success starts a countdown with the success text and then calls onResetSuccess; the
        // submit button is left as it is.
        if (result.isOk()) {
            getView().startCountdown(R.string.reset_password_success);
            getView().onResetSuccess();
        } else {
            // A blank server message falls back to the generic failure text in a countdown; a
            // non-blank one is shown with showError instead.
            if (TextUtils.isEmpty(result.getMessage())) {
                getView().startCountdown(R.string.reset_password_fail);
            } else {
                getView().showError(result.getMessage());
            }
            // Every failure path, including handleError, turns submit back on so the user can try
            // again.
            getView().setSubmitEnabled(true);
        }
    }

    private void handleError() {
        getView().startCountdown(R.string.server_error);
        getView().setSubmitEnabled(true);
    }
}
