/*
 * Backs the login screens: it requests validation codes of two types, logs in from a request or
 * from a type and receiver, and binds a third-party identity after a password login. Each code
 * type keeps its own session id, sessionId for type 1 and validationSessionId for type 3, and each
 * is read through its own getter, so a caller must read the one that matches the code it sent.
 * Login results go to the attached ItemView, while the binding flow talks to the
 * AddAuthorizeActivity view through bindView. apiService is set by subscribe and cleared by
 * unsubscribe, and sendValidationCode is its only user.
 */
package elearning.qsxt.common.login.presenter;

import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ToastUtil;

import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;
import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.BindIdentifyInfoRequest;
import elearning.bean.request.GetValidationCodeRequest;
import elearning.bean.request.LoginRequest;
import elearning.bean.response.BindIdentifyInfoResponse;
import elearning.bean.response.GetValidationCodeResponse;
import elearning.qsxt.common.login.contract.LoginContract;
import elearning.qsxt.common.mvp.contract.ItemPresenter;
import elearning.qsxt.common.mvp.contract.ItemView;
import elearning.qsxt.common.user.UserCallback;
import elearning.qsxt.common.user.UserInfo;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.utils.misc.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * ClassName LoginPresenter
 */
public class LoginPresenter extends BasicPresenter<ItemView> implements ItemPresenter {


    /**
     * Null before subscribe and after unsubscribe; sendLoginCode and bindThirdParty fetch the
     * service themselves instead.
     */
    private ElearningRemoteApi apiService;
    /**
     * Filled by sendValidationCode (type 1) and returned by getSessionId.
     */
    private String sessionId;
    /**
     * Filled by sendLoginCode (type 3) and returned by getValidationSessionId. The two ids are tracked
     * separately.
     */
    private String validationSessionId;


    @Override
    public void subscribe() {
        apiService=ServiceManager.getService(ElearningRemoteApi.class);
    }

    @Override
    public void unsubscribe() {
        apiService = null;
    }

    /**
     * 发送验证码
     */
    public void sendLoginCode(String phone) {
        // Sends a type-3 request through a freshly fetched service. An ok response with data
        // stores its session id and passes the returned code to showTip.
        GetValidationCodeRequest request = new GetValidationCodeRequest();
        request.setRecv(phone);
        request.setValidationType(3);
        ServiceManager.getService(ElearningRemoteApi.class).getValidationCode(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe((getValidationCodeResponseJsonResult) -> {
                    if (getValidationCodeResponseJsonResult.isOk() && getValidationCodeResponseJsonResult.getData() != null) {
                        GetValidationCodeResponse data = getValidationCodeResponseJsonResult.getData();
                        String code = data.getCode();
                        validationSessionId = data.getSessionId();
                        getView().showTip(code);
                    } else {
                        // Toasts the server message, or a fallback string resource when that
                        // message is null or empty.
                        ToastUtil.toast(CApplication.getAppContext(), !TextUtils.isEmpty(getValidationCodeResponseJsonResult.getMessage()) ? getValidationCodeResponseJsonResult.getMessage() : ResourceUtils.getString(2131755740));
                        getView().showTip(null);
                        // Cleared so that getValidationSessionId returns null after a failed request rather
                        // than an earlier id.
                        validationSessionId = null;
                    }
                }, (throwable) -> {
                    // A thrown error clears the tip and the stored id, as a failed response does.
                    getView().showTip(null);
                    validationSessionId = null;
                    // The toast text depends on the current network state, which selects one of
                    // two string resources.
                    ToastUtil.toast(CApplication.getAppContext(), NetReceiver.isNetworkError(CApplication.getAppContext()) ? 2131756582 : 2131755740);
                });
    }
    public String getValidationSessionId() {
        return validationSessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * On success, a strong password or a request type other than 1 leads to onRetry; only a type-1
     * login with a weak password goes to hideEmpty. On failure, the view updates the status with
     * true, shows the message and reloads the image code.
     */
    public void login(final LoginRequest request) {
        UserManager.getInstance().loginWithRequest(request, new UserCallback() {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                if (userInfo.getPwdStrong() || request.getType() != 1) {
                    getView().onRetry();
                } else {
                    getView().hideEmpty();
                }
            }

            @Override
            public void onError(int code, String msg) {
                getView().setChecked(2131756063, true);
                getView().onItemAdded(msg);
                getView().refreshImageCode();
            }
        });
    }

    /**
     * Builds the request from the receiver and type. showProgress is called first on both
     * outcomes.
     */
    public void loginWithType(final int type, String recv) {
        UserManager.getInstance().loginWithRequest(new LoginRequest(recv, type), new UserCallback() {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                getView().showProgress();
                getView().onRetry();
            }

            @Override
            public void onError(int code, String msg) {
                getView().showProgress();
                getView().setChecked(2131756063, true);
                // For the code -2147463162, the type is also passed to onItemRemoved after the
                // message is shown; every other code shows only the message.
                if (code == -2147463162) {
                    getView().onItemAdded(msg);
                    getView().onItemRemoved(type);
                } else {
                    getView().onItemAdded(msg);
                }
            }
        });
    }

    /**
     * Same type-1 request as BindPresenter's, but the result is dropped unless a view is attached.
     * Success starts the captcha countdown and stores sessionId, and a failed response leaves any
     * earlier sessionId in place.
     */
    public void sendValidationCode(final String phone) {
        GetValidationCodeRequest request = new GetValidationCodeRequest();
        request.setRecv(phone);
        request.setValidationType(1);
        apiService.getValidationCode(request).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<JsonResult<GetValidationCodeResponse>>() {
            @Override
            public void accept(JsonResult<GetValidationCodeResponse> getValidationCodeResponseJsonResult) {
                if(isViewAttached()){
                    if (getValidationCodeResponseJsonResult.isOk() && getValidationCodeResponseJsonResult.getData() != null) {
                        getView().startCaptchaCountdown();
                        sessionId = getValidationCodeResponseJsonResult.getData().getSessionId();
                    } else {
                        getView().onItemAdded(getValidationCodeResponseJsonResult.getMessage());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // On a thrown error, a null message is passed to onItemAdded.
                if (getView() != null)
                    getView().onItemAdded(null);
            }
        });
    }

    /**
     * 用账号和密码登录，再把第三方账号（authType、authId）绑定到该账号（AddAuthorizeActivity）
     */
    public void bindThirdPartyAccount(String authId, int authType, String account, String password) {
        bindThirdParty(authId, authType, account, password, false);
    }

    /**
     * 同 bindThirdPartyAccount，第三方账号已绑定到其他账号时解除原绑定（合并账号）
     */
    public void bindThirdPartyAccountForcedly(String authId, int authType, String account, String password) {
        bindThirdParty(authId, authType, account, password, true);
    }

    /**
     * Logs in with the password and, only after that succeeds, sends the bind request with the
     * identity type, the identity value and the force flag. Every UI step goes through bindView,
     * so nothing is shown unless the AddAuthorizeActivity view is attached.
     */
    private void bindThirdParty(final String authId, final int authType, String account, String password,
                                final boolean force) {
        UserManager.getInstance().loginWithRequest(new LoginRequest(account, password), new UserCallback() {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                BindIdentifyInfoRequest request = new BindIdentifyInfoRequest();
                request.setIdentifyType(authType);
                request.setIdentifyInfo(authId);
                request.setForce(force);
                ServiceManager.getService(ElearningRemoteApi.class).bindIdentifyInfo(request)
                        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                        .subscribe(new Consumer<JsonResult<BindIdentifyInfoResponse>>() {
                            @Override
                            public void accept(JsonResult<BindIdentifyInfoResponse> result) {
                                // A null view means the screen detached or is a different view;
                                // the result is dropped.
                                LoginContract.View view = bindView();
                                if (view == null) {
                                    return;
                                }
                                view.hideProgressDialog();
                                // Read before the status check because both a forced success and
                                // the merge dialog display the user name; it is null when the
                                // response has no data.
                                String userName = result.getData() != null ? result.getData().getUserName() : null;
                                if (result.isOk()) {
                                    // A forced bind shows the merge-success dialog with the user
                                    // name, and a plain bind runs the login-success action. The
                                    // return keeps the failure handling below for responses that
                                    // are not ok.
                                    if (force) {
                                        view.showMergeSuccessDialog(userName);
                                    } else {
                                        view.loginSuccessAction();
                                    }
                                    return;
                                }
                                // Every failure re-enables the bind button before a message is
                                // chosen. A forced bind always shows the bind-failed dialog,
                                // whatever the code; otherwise -2147467248 offers a merge, and any
                                // other code shows the server message.
                                view.setLoginButtonStatus(R.string.bind, true);
                                if (force) {
                                    view.showBindFailedDialog();
                                } else if (result.getHr() == -2147467248) {
                                    view.showMergeAccountDialog(userName);
                                } else {
                                    view.showLoginTip(result.getMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LoginContract.View view = bindView();
                                if (view != null) {
                                    view.hideProgressDialog();
                                    view.setLoginButtonStatus(R.string.bind, true);
                                    // Casting null to String selects the String-accepting
                                    // showLoginTip.
                                    view.showLoginTip((String) null);
                                }
                            }
                        });
            }

            @Override
            public void onError(int code, String msg) {
                // When the login step fails, no bind request is sent; the dialog is hidden, the
                // button re-enabled and the login message shown.
                LoginContract.View view = bindView();
                if (view != null) {
                    view.hideProgressDialog();
                    view.setLoginButtonStatus(R.string.bind, true);
                    view.showLoginTip(msg);
                }
            }
        });
    }

    /**
     * The view of AddAuthorizeActivity, which this presenter also serves; null for the other view.
     */
    private LoginContract.View bindView() {
        // Returns null when no view is attached as well as for a non-matching view, and each
        // binding callback checks for that null before any UI call.
        if (!isViewAttached()) {
            return null;
        }
        // Held as Object: the proxy implements this view's interfaces, not the presenter's type.
        Object view = getView();
        return view instanceof LoginContract.View ? (LoginContract.View) view : null;
    }
}
