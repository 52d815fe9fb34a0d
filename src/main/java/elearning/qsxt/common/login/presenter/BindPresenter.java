/*
 * Drives the account-binding screens: it requests validation codes, logs in with a code, and binds
 * a third-party identity after a password login. sendValidationCode saves the session id, and
 * bindAccount and verifyAccount send that id with the user's code, so the code request has to
 * succeed first. apiService exists only between subscribe and unsubscribe, and sendValidationCode
 * is its only user; the password-binding path looks up the service on each call. bindWithPassword
 * reports through the BindActivity view returned by bindView and skips its UI updates when that
 * view is absent.
 */
package elearning.qsxt.common.login.presenter;

import com.obrario.libbase.bean.JsonResult;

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
import elearning.qsxt.common.login.contract.BindContract;
import elearning.qsxt.common.mvp.contract.ContentPresenter;
import elearning.qsxt.common.mvp.contract.ContentView;
import elearning.qsxt.common.user.UserCallback;
import elearning.qsxt.common.user.UserInfo;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.utils.misc.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * ClassName BindPresenter
 */
public class BindPresenter extends BasicPresenter<ContentView> implements ContentPresenter {


    /**
     * Null before subscribe and after unsubscribe.
     */
    private ElearningRemoteApi apiService;
    /**
     * Set by a successful validation-code response. It stays null until then and is kept unchanged
     * when a later request fails.
     */
    private String sessionId;
    @Override
    public void subscribe() {
        apiService=ServiceManager.getService(ElearningRemoteApi.class);
    }

    @Override
    public void unsubscribe() {
        apiService = null;
    }

    /**
     * 绑定
     */
    public void bindAccount(final String recv, final int type, final String pwd, final String code){

        // Logs in with the stored session id and the user's code. Both outcomes hide progress and
        // update the status with the same resource and true; success passes the password to
        // showWarning, and failure shows the returned message.
        UserManager.getInstance().loginWithParams(type, recv, pwd, sessionId, code, true, new UserCallback() {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                getView().hideProgress();
                getView().updateStatus(2131756063, true);
                getView().showWarning(pwd);
            }

            @Override
            public void onError(int code, String msg) {
                getView().hideProgress();
                getView().updateStatus(2131756063, true);
                getView().showMessage(msg);
            }
        });
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Requests a type-1 code for the phone number on the io scheduler and handles the result on
     * the main thread. An ok response with data refreshes the view and stores its session id;
     * otherwise the server message goes to showTitle, and a thrown error passes null.
     */
    public void sendValidationCode(final String phone) {
        GetValidationCodeRequest request = new GetValidationCodeRequest();
        request.setRecv(phone);
        request.setValidationType(1);
        apiService.getValidationCode(request).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<JsonResult<GetValidationCodeResponse>>() {
            @Override
            public void accept(JsonResult<GetValidationCodeResponse> getValidationCodeResponseJsonResult) {
                if(getValidationCodeResponseJsonResult.isOk()&& getValidationCodeResponseJsonResult.getData()!=null){
                    getView().refresh();
                    sessionId=getValidationCodeResponseJsonResult.getData().getSessionId();
                }else {
                    getView().showTitle(getValidationCodeResponseJsonResult.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                getView().showTitle(null);
            }
        });

    }

    /**
     * Uses the same login call as bindAccount but with false as the flag. Success updates the
     * status with false and reports verification success.
     */
    public void verifyAccount(String recv,int type,String pswd,String code){
        UserManager.getInstance().loginWithParams(type, recv, pswd, sessionId, code, false, new UserCallback() {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                getView().updateStatus(2131756063, false);
                getView().onVerifySuccess();
            }

            @Override
            public void onError(int code, String msg) {
                getView().hideProgress();
                getView().showMessage(msg);
                getView().updateStatus(2131756063, true);
                // By this point every failure has hidden progress, shown msg and updated the
                // status; the code then picks the extra message. -2147467248 repeats msg as a
                // notice, the next two codes show one string resource as an error, -2004318080
                // shows another resource as a message, and any other code shows msg as an error.
                // Every branch ends with showEmpty.
                switch (code) {
                    case -2147467248:
                        getView().showNotice(msg);
                        getView().showEmpty();
                        break;

                    case -2147467242:
                    case -2147467239:
                        getView().showError(ResourceUtils.getString(2131756346));
                        getView().showEmpty();
                        break;
                    case -2004318080:
                        getView().showMessage(getResString(2131757004));
                        getView().showEmpty();
                        break;
                    default:
                        getView().showError(msg);
                        getView().showEmpty();
                }
            }
        });
    }

    private String getResString(int resId) {
        return CApplication.getAppContext().getString(resId);
    }

    /**
     * 用账号和密码登录，再把第三方账号（bindType、bindId）绑定到该账号
     */
    public void loginAndBind(String bindId, int bindType, String account, String password) {
        bindWithPassword(bindId, bindType, account, password, false);
    }

    /**
     * 同 loginAndBind，第三方账号已绑定到其他账号时解除原绑定（合并账号）
     */
    public void forceBind(String bindId, int bindType, String account, String password) {
        bindWithPassword(bindId, bindType, account, password, true);
    }

    /**
     * Works in two steps: a password login, then, only after it succeeds, a bind request carrying
     * the identity type, the identity value and the force flag.
     */
    private void bindWithPassword(final String bindId, final int bindType, String account, String password,
                                  final boolean force) {
        UserManager.getInstance().loginWithRequest(new LoginRequest(account, password), new UserCallback() {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                BindIdentifyInfoRequest request = new BindIdentifyInfoRequest();
                request.setIdentifyType(bindType);
                request.setIdentifyInfo(bindId);
                request.setForce(force);
                // The service is fetched here rather than taken from apiService, so this path does
                // not depend on subscribe having run.
                ServiceManager.getService(ElearningRemoteApi.class).bindIdentifyInfo(request)
                        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                        .subscribe(new Consumer<JsonResult<BindIdentifyInfoResponse>>() {
                            @Override
                            public void accept(JsonResult<BindIdentifyInfoResponse> result) {
                                // The view may have detached or changed while the request ran;
                                // returning early leaves the UI untouched.
                                BindContract.BindContractView view = bindView();
                                if (view == null) {
                                    return;
                                }
                                view.hideLoading();
                                // The user name is read before the isOk check because both a
                                // forced success and the bound-elsewhere case display it; it is
                                // null when the response has no data.
                                String userName = result.getData() != null ? result.getData().getUserName() : null;
                                if (result.isOk()) {
                                    // A forced bind navigates with the returned user name, and a
                                    // plain bind reports onBindSuccess.
                                    if (force) {
                                        view.navigateTo(userName);
                                    } else {
                                        view.onBindSuccess();
                                    }
                                } else if (result.getHr() == -2147467248) {
                                    // Bound to another account: the view offers to merge.
                                    view.setButtonState(R.string.bind, true);
                                    view.showUserName(userName);
                                } else {
                                    // Any other failure re-enables the bind button and shows the
                                    // server message.
                                    view.setButtonState(R.string.bind, true);
                                    view.showError(result.getMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // A transport error re-enables the button and passes null to
                                // showError.
                                BindContract.BindContractView view = bindView();
                                if (view != null) {
                                    view.hideLoading();
                                    view.setButtonState(R.string.bind, true);
                                    view.showError(null);
                                }
                            }
                        });
            }

            @Override
            public void onError(int code, String msg) {
                // When the login step fails, no bind request is sent; the view reports an invalid
                // token and shows the login message.
                BindContract.BindContractView view = bindView();
                if (view != null) {
                    view.hideLoading();
                    view.showTokenInvalid();
                    view.showError(msg);
                }
            }
        });
    }

    /**
     * The view of BindActivity, which this presenter also serves; null once it is gone.
     */
    private BindContract.BindContractView bindView() {
        // Returns null both when nothing is attached and when the attached view is not a
        // BindContractView, so each caller checks for null before updating the UI.
        if (!isViewAttached()) {
            return null;
        }
        // Held as Object: the proxy implements this view's interfaces, not the presenter's type.
        Object view = getView();
        return view instanceof BindContract.BindContractView ? (BindContract.BindContractView) view : null;
    }
}
