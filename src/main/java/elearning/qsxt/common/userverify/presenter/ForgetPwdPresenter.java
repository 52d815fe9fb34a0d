/*
 * Presents the forgot-password flow: requesting SMS or image verification codes, running a
 * one-minute resend countdown and submitting the new password. The attached view is a
 * ValidationCodeView, and when it also implements PhoneVerifyView, phoneView() returns it and
 * results go to that interface instead. Requests run on the io scheduler, answers are handled on
 * the main thread, and the response handlers drop an answer once the view has detached.
 * resetPassword uses the api field filled by subscribe(), so subscribe must run first, while the
 * code-request methods look the service up on each call.
 */
package elearning.qsxt.common.userverify.presenter;

import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;
import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetValidationCodeRequest;
import elearning.bean.request.ResetPasswordRequest;
import elearning.bean.request.Validation;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.userverify.activity.ForgetPwdActivity;
import elearning.qsxt.common.userverify.contract.PhoneVerifyContract;
import elearning.qsxt.common.validationcode.ValidationCodePresenter;
import elearning.qsxt.common.validationcode.ValidationCodeView;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ForgetPwdPresenter extends BasicPresenter<ValidationCodeView> implements ValidationCodePresenter {
    /**
     * Null until subscribe() runs; only resetPassword reads it.
     */
    private ElearningRemoteApi api;

    @Override
    public void subscribe() {
        api = ServiceManager.getService(ElearningRemoteApi.class);
    }

    @Override
    public void unsubscribe() {

    }

    public void sendValidationCode(String phoneNumber) {
        // The analytics event is sent before the request, so it is logged even when the request
        // fails.
        reportEvent(phoneNumber,"Register","SMSVerification");
        GetValidationCodeRequest getValidationCodeRequest = new GetValidationCodeRequest();
        getValidationCodeRequest.setValidationType(1);
        getValidationCodeRequest.setRecv(phoneNumber);
        ServiceManager.getService(ElearningRemoteApi.class).getValidationCode(getValidationCodeRequest)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(jsonResult -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    // A non-ok result or one without data shows the server's message, or the
                    // server-exception text when that message is blank.
                    if (!isSuccess(jsonResult) || jsonResult.getData() == null) {
                        getView().showMessage(getErrorMessage(jsonResult));
                        return;
                    }

                    getView().showValidationCode(jsonResult.getData());
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    // After a failed call, a network problem on the device picks the load-error
                    // text; anything else is reported as a server exception.
                    if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                        getView().showMessage(ResourceUtils.getString(R.string.load_error));
                    } else {
                        getView().showMessage(ResourceUtils.getString(R.string.server_exception));
                    }
                });
    }

    private void reportEvent(String phone,String buttonId,String section){
        BiEventBuilder ubiMessage = new BiEventBuilder();
        ubiMessage.setButtonId(buttonId);
        ubiMessage.setSection(section);
        ubiMessage.setPageClassName(PageRegistry.getPageName(ForgetPwdActivity.class.getName()));
        ubiMessage.setPhone(phone);
        CrashLogger.release(ubiMessage);
    }

    public void resetPassword(String phone, String identity, int validType, String validCode, String newPassword) {
        // Resolved once here and reused in both callbacks, which still check that a view is
        // attached before using it.
        final PhoneVerifyContract.PhoneVerifyView phoneView = phoneView();
        // Before sending, the phone view gets hideLoading and the other view gets
        // onValidationSuccess.
        if (phoneView != null) {
            phoneView.hideLoading();
        } else {
            getView().onValidationSuccess();
        }
        api.resetPassword(new ResetPasswordRequest(phone, newPassword, validType, identity, validCode))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(response -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    // On success the phone view gets showLoading and the other view
                    // showEmptyState; failures show the server message, or the server-exception
                    // text when it is blank.
                    if (phoneView != null) {
                        if (isSuccess(response)) {
                            phoneView.showLoading();
                        } else {
                            phoneView.showToast(getErrorMessage(response));
                        }
                    } else if (isSuccess(response)) {
                        getView().showEmptyState();
                    } else {
                        getView().showError(getErrorMessage(response));
                    }

                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    // Same network-versus-server choice as sendValidationCode, sent to whichever
                    // view type was resolved.
                    String s = NetReceiver.isNetworkError(CApplication.getAppContext()) ?
                            ResourceUtils.getString(R.string.load_error) :
                            ResourceUtils.getString(R.string.server_exception);
                    if (phoneView != null) {
                        phoneView.showToast(s);
                    } else {
                        getView().showError(s);
                    }
                });
    }

    public Disposable startCountdown() {
        final PhoneVerifyContract.PhoneVerifyView phoneView = phoneView();
        // Emits 1 through 60, the first at once and then one per second; each value n shows 60 -
        // n, so the display counts 59 down to 0 before completion. The caller keeps the returned
        // Disposable and disposes it to stop the ticks early.
        return Observable.intervalRange(1, TimeUnit.MINUTES.toSeconds(1), 0, 1, TimeUnit.SECONDS)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .doOnNext(integer -> {
                    if (phoneView != null) {
                        phoneView.showCountdown(TimeUnit.MINUTES.toSeconds(1) - integer);
                    } else {
                        getView().showCountdown(TimeUnit.MINUTES.toSeconds(1) - integer);
                    }
                })
                .doOnComplete(() -> {
                    // On completion the phone view gets showCountdownDone and the other view
                    // resetCountdown.
                    if (phoneView != null) {
                        phoneView.showCountdownDone();
                    } else {
                        getView().resetCountdown();
                    }
                })
                .subscribe();
    }

    /**
     * 获取图形验证码（ForgetPasswdActivity）
     */
    public void requestImageCode(String phoneNumber) {
        requestCode(phoneNumber, 3, null);
    }

    /**
     * 凭图形验证码获取短信验证码（ForgetPasswdActivity）
     */
    public void requestSmsCode(String phoneNumber, String imageSessionId, String imageCode) {
        // The image session id and the typed image code go in a Validation carrying type 3, the
        // same type the image request uses.
        requestCode(phoneNumber, 1, new Validation(3, imageSessionId, imageCode));
    }

    private void requestCode(String phoneNumber, final int validationType, Validation validation) {
        GetValidationCodeRequest request = new GetValidationCodeRequest();
        request.setValidationType(validationType);
        request.setRecv(phoneNumber);
        request.setValidation(validation);
        ServiceManager.getService(ElearningRemoteApi.class).getValidationCode(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(jsonResult -> {
                    // The view is looked up again when the answer arrives; a view that is not a
                    // PhoneVerifyView, or no view at all, gets nothing.
                    PhoneVerifyContract.PhoneVerifyView view = phoneView();
                    if (view == null) {
                        return;
                    }
                    if (!isSuccess(jsonResult) || jsonResult.getData() == null) {
                        view.showError(getErrorMessage(jsonResult));
                    } else if (validationType == 3) {
                        view.showCodeImage(jsonResult.getData());
                    } else {
                        view.showSmsResult(jsonResult.getData());
                    }
                }, throwable -> {
                    PhoneVerifyContract.PhoneVerifyView view = phoneView();
                    if (view != null) {
                        // Failures pass a null message and do not separate network from server
                        // errors.
                        view.showError(null);
                    }
                });
    }

    /**
     * The view of ForgetPasswdActivity, which this presenter also serves; null for the other view.
     */
    private PhoneVerifyContract.PhoneVerifyView phoneView() {
        if (!isViewAttached()) {
            return null;
        }
        // Held as Object: the proxy implements this view's interfaces, not the presenter's type.
        Object view = getView();
        return view instanceof PhoneVerifyContract.PhoneVerifyView ? (PhoneVerifyContract.PhoneVerifyView) view : null;
    }

    private String getErrorMessage(JsonResult jsonResult) {
        // A null result or a blank message falls back to the server-exception string.
        if (jsonResult != null && !TextUtils.isEmpty(jsonResult.getMessage())) {
            return jsonResult.getMessage();
        }

        return CApplication.getAppContext().getString(R.string.server_exception);
    }

    private boolean isSuccess(JsonResult jsonResult) {
        // A null result counts as failure.
        return jsonResult != null && jsonResult.isOk();
    }
}
