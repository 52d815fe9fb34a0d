/*
 * Wraps the remote user API calls as RxJava chains that report through callbacks instead of
 * returning values. These calls cover anonymous account creation, login, registration, identity
 * binding, fetching the profile and editing it. Most chains subscribe on one shared single-thread
 * scheduler and move to the Android main thread before calling back. Each response passes through
 * checkResult, which turns a missing, failed or data-less result into a UserException. That
 * exception, like transport failures, reaches the chain's error consumer, and errorHandler maps it
 * to an error code and message. Login and registration chain a second request for the user detail,
 * carrying the first response forward in a one-element array.
 */
package elearning.qsxt.common.user;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;

import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.BIConvertRequest;
import elearning.bean.request.BindIdentifyInfoRequest;
import elearning.bean.request.CreateAnonymousRequest;
import elearning.bean.request.CreateUserRequest;
import elearning.bean.request.LoginRequest;
import elearning.bean.request.UpdateRequest;
import elearning.bean.request.UploadImageRequest;
import elearning.bean.request.Validation;
import elearning.bean.response.BindIdentifyInfoResponse;
import elearning.bean.response.CreateUserResponse;
import elearning.bean.response.GetUserInfoResponse;
import elearning.bean.response.LoginResponse;
import elearning.bean.response.UploadImageResponse;
import elearning.qsxt.common.utils.ImageUtils;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.HttpException;

/**
 * All members are static and most methods are package-private, so the class keeps no per-instance
 * state; the only shared state is the worker scheduler and the error mapper.
 */
public class UserRepository {

    /**
     * Consulted on the worker thread just before an anonymous account would be created; returning
     * false skips the request, and then neither callback method is called.
     */
    interface LoginCheck {
        boolean needAnonymousUser();
    }

    /**
     * A single worker thread backs ioScheduler, so tasks and subscriptions handed to it run one
     * after another in submission order.
     */
    private final static Executor workerExecutor = Executors.newSingleThreadExecutor();
    /**
     * Exposed through getIoScheduler so other code can queue work on the same thread that these
     * chains subscribe on.
     */
    private static final Scheduler ioScheduler = Schedulers.from(workerExecutor);

    /**
     * Single place that turns any failure from the chains below into exactly one callback.onError
     * call.
     */
    private interface ErrorHandler {
        void handle(Throwable throwable, ErrorCallback callback);
    }

    /**
     * A UserException keeps its own code and message, so server hr codes and the codes set by
     * checkResult pass through unchanged; HTTP and IO failures are split by a connectivity check;
     * any other throwable gets code -111.
     */
    private static ErrorHandler errorHandler = new ErrorHandler() {
        @Override
        public void handle(Throwable throwable, ErrorCallback callback) {
            if (throwable instanceof UserException) {
                UserException userException = (UserException) throwable;
                callback.onError(userException.errorCode, userException.errorMsg);
            } else if (throwable instanceof HttpException
                    || throwable instanceof IOException) {
                // Both network branches ignore the exception's details: which fixed code and
                // string resource is reported depends only on what NetReceiver says about the
                // current network state.
                if (NetReceiver
                        .isNetworkError(CApplication.getAppContext())) {
                    callback.onError(-2147475455, CApplication.getAppContext().getString(2131756582));
                } else {
                    callback.onError(-2147475456, CApplication.getAppContext().getString(2131756581));
                }
            } else {
                callback.onError(-111, CApplication.getAppContext().getString(2131755672));
            }
        }
    };

    public static Scheduler getIoScheduler() {
        return ioScheduler;
    }

    /**
     * Throws rather than returns, so callers can use it inside filter, map and subscribe
     * consumers, where RxJava routes the exception to the error consumer. Checks run in order: a
     * null result gets a fixed code, a not-ok result carries the server hr and message, and only
     * when needResponseData is true does null data fail. Example: an ok result with null data
     * passes for updateDisplayName, which passes false.
     */
    private static void checkResult(JsonResult result, boolean needResponseData) {
        if (result == null || !result.isOk()) {
            if (result == null) {
                throw new UserException(-2147475456);
            }
            throw new UserException(result.getHr(), result.getMessage());
        } else if (needResponseData && result.getData() == null) {
            throw new UserException(-2147475453);
        }
    }

    /**
     * The whole check-and-request runs as one task on the worker thread, so needAnonymousUser is
     * evaluated only after earlier queued work has finished. No observeOn is applied, so
     * onUserLoaded and onError run on whichever thread the API observable emits on.
     */
    static void createAnonymousUser(final LoginCheck loginCheck, final UserCallback callback) {
        ioScheduler.scheduleDirect(new Runnable() {
                          @Override
                          public void run() {
                              if (loginCheck.needAnonymousUser()) {
                                  ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);

                                  api.createAnonymousUser(new CreateAnonymousRequest())
                                          .subscribe(new Consumer<JsonResult<CreateUserResponse>>() {
                                              @Override
                                              public void accept(JsonResult<CreateUserResponse> createUserResponseJsonResult) throws Exception {
                                                  checkResult(createUserResponseJsonResult, true);

                                                  CreateUserResponse response = createUserResponseJsonResult.getData();
                                                  // Passes true as the first UserInfo argument, where
                                                  // login and register pass false, and no detail
                                                  // request follows, so userInfoDetail is not set
                                                  // here.
                                                  callback.onUserLoaded(new UserInfo(true, response.getToken(),
                                                          response.getKey(), response.getUserId()));
                                              }
                                          }, new Consumer<Throwable>() {
                                              @Override
                                              public void accept(Throwable throwable) throws Exception {
                                                  errorHandler.handle(throwable, callback);
                                              }
                                          });
                              }
                          }
                      }
        );

    }

    /**
     * Sends identify type 2 with a type-1 validation made from the session id and the typed
     * verification code; forceOverride becomes the request's force flag. On success the callback
     * gets the user name from the response data, or an empty string when there is no data.
     */
    static void bindIdentify(String identifyInfo, String sessionId,
                             String verifyCode, boolean forceOverride, final StringCallback callback) {
        BindIdentifyInfoRequest request = new BindIdentifyInfoRequest();
        request.setIdentifyInfo(identifyInfo);
        request.setIdentifyType(2);
        request.setForce(forceOverride);
        Validation validation = new Validation();
        validation.setType(1);
        validation.setSessionId(sessionId);
        validation.setUserInput(verifyCode);
        request.setValidation(validation);

        ServiceManager.getService(ElearningRemoteApi.class).bindIdentifyInfo(request).subscribeOn(ioScheduler)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<BindIdentifyInfoResponse>>() {
                               @Override
                               public void accept(JsonResult<BindIdentifyInfoResponse> bindIdentifyInfoResponseJsonResult) {
                                   // Tested before checkResult so that this one hr code reports
                                   // the response's user name as the error message instead of the
                                   // server message. Throwing inside the consumer sends the
                                   // exception to the error consumer below; null data gives a null
                                   // message.
                                   if (bindIdentifyInfoResponseJsonResult != null && bindIdentifyInfoResponseJsonResult.getHr() == -2147467248) {
                                       UserException e = new UserException(bindIdentifyInfoResponseJsonResult.getHr());
                                       e.errorMsg = bindIdentifyInfoResponseJsonResult.getData() != null ?
                                               bindIdentifyInfoResponseJsonResult.getData().getUserName() : null;
                                       throw e;
                                   }
                                   checkResult(bindIdentifyInfoResponseJsonResult, false);
                                   callback.onSuccess(bindIdentifyInfoResponseJsonResult.getData() == null ? "" : bindIdentifyInfoResponseJsonResult.getData().getUserName());
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                errorHandler.handle(throwable, callback);
                            }
                        });
    }

    /**
     * Creates the account, then fetches the user detail with the new token, and delivers a
     * UserInfo combining both. The create response must pass checkResult with data before the BI
     * report, the conversion upload and the detail request run; a failure in either request ends
     * in errorHandler.
     */
    static void register(final String pageName, final String registerAccount, String password,
                         String sessionId, String verifyCode, final UserCallback callback) {
        // Carries the create response from flatMap to the final consumer, because the chain's item
        // becomes the detail response; flatMap writes it before the consumer reads it.
        final CreateUserResponse[] holder = new CreateUserResponse[1];
        ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
        CreateUserRequest createRequest = new CreateUserRequest();
        createRequest.setPhone(registerAccount);
        createRequest.setPassword(password);
        createRequest.setValidation(new Validation(1, sessionId, verifyCode));
        api.createUser(createRequest)
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(createUserResponseJsonResult -> {
                    checkResult(createUserResponseJsonResult, true);
                    return true;
                })
                .observeOn(ioScheduler)
                .flatMap(createUserResponseJsonResult -> {
                    // 上报Register BI次数
                    reportRegisterSuccess(pageName, registerAccount);

                    // The conversion upload has its own subscription, so its outcome neither
                    // delays nor fails registration.
                    convertRegister(createUserResponseJsonResult.getData().getToken());

                    holder[0] = createUserResponseJsonResult.getData();
                    return ServiceManager.getService(ElearningRemoteApi.class).getUserInfoByName(createUserResponseJsonResult.getData().getToken());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<GetUserInfoResponse>>() {
                    @Override
                    public void accept(JsonResult<GetUserInfoResponse> getUserInfoResponseJsonResult) {
                        checkResult(getUserInfoResponseJsonResult, true);
                        CreateUserResponse createUserResponse = holder[0];
                        // The user id comes from the create response, whereas login takes it from
                        // the detail response.
                        UserInfo userInfo = new UserInfo(false, createUserResponse.getToken(), createUserResponse.getKey(), createUserResponse.getUserId());
                        userInfo.userInfoDetail = getUserInfoResponseJsonResult.getData();
                        callback.onUserLoaded(userInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        errorHandler.handle(throwable, callback);
                    }
                });
    }

    /**
     * Logs in, then loads the user detail using the returned token. Unlike register, the final
     * UserInfo takes its id from the detail response and also records the password-strength value
     * from the login response. loginAndBindIdentify reuses this method with its own callback.
     */
    static void login(LoginRequest loginRequest, final UserCallback callback) {
        // Same hand-off as in register: flatMap fills the holder and the final consumer reads it.
        final LoginResponse[] responseHolder = new LoginResponse[1];
        ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
        api.login(loginRequest).subscribeOn(ioScheduler)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .filter(loginResponseJsonResult -> {
                    checkResult(loginResponseJsonResult, true);
                    return true;
                })
                .observeOn(ioScheduler)
                .flatMap(loginResponseJsonResult -> {
                    responseHolder[0] = loginResponseJsonResult.getData();
                    return ServiceManager.getService(ElearningRemoteApi.class).getUserInfoByName(loginResponseJsonResult.getData().getToken());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<GetUserInfoResponse>>() {
                    @Override
                    public void accept(JsonResult<GetUserInfoResponse> getUserInfoResponseJsonResult) {
                        checkResult(getUserInfoResponseJsonResult, true);
                        LoginResponse loginResponse = responseHolder[0];
                        GetUserInfoResponse getUserInfoResponse = getUserInfoResponseJsonResult.getData();
                        UserInfo userInfo = new UserInfo(false, loginResponse.getToken(),
                                loginResponse.getKey(), getUserInfoResponse.getId());
                        userInfo.userInfoDetail = getUserInfoResponse;
                        userInfo.setPwdStrong(loginResponse.getPwdStrong());
                        callback.onUserLoaded(userInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        errorHandler.handle(throwable, callback);
                    }
                });
    }

    /**
     * Uses getUserInfo, which takes no token argument, unlike the getUserInfoByName calls above;
     * null data counts as an error, so the listener only ever receives non-null detail.
     */
    static void fetchUserInfo(final UserInfoCallback listener) {
        ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
        api.getUserInfo().subscribeOn(ioScheduler).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<GetUserInfoResponse>>() {
                    @Override
                    public void accept(JsonResult<GetUserInfoResponse> getUserInfoResponseJsonResult) throws Exception {
                        checkResult(getUserInfoResponseJsonResult, true);
                        listener.onUserInfo(getUserInfoResponseJsonResult.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        errorHandler.handle(throwable, listener);
                    }
                });
    }

    /**
     * Uploads the bitmap as Base64, then saves the returned URL as the profile photo through
     * update; the callback gets the URL only after both requests succeed. The Base64 encoding runs
     * on the calling thread, before any scheduler takes effect.
     */
    static void uploadAvatar(Bitmap bitmap, final StringCallback callback) {
        UploadImageRequest uploadImageRequest = new UploadImageRequest();
        uploadImageRequest.setImgBase64(ImageUtils.encodeToBase64(bitmap));

        ServiceManager.getService(ElearningRemoteApi.class).uploadImage(uploadImageRequest)
                .subscribeOn(ioScheduler)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .filter(uploadImageResponseJsonResult -> {
                    checkResult(uploadImageResponseJsonResult, true);
                    // An ok response whose URL is null or empty is treated like missing data and
                    // gets the same code checkResult uses for null data.
                    if (TextUtils.isEmpty(uploadImageResponseJsonResult.getData().getUrl())) {
                        throw new UserException(-2147475453);
                    }
                    return true;
                })
                .observeOn(ioScheduler)
                .flatMap(uploadImageResponseJsonResult -> {
                    UploadImageResponse imageResponse = uploadImageResponseJsonResult.getData();
                    UpdateRequest updateRequest = new UpdateRequest();
                    updateRequest.setPhotoImageUrl(imageResponse.getUrl());
                    // The inner map requires only an ok status from update, not data, and emits
                    // the URL captured from the upload response.
                    return ServiceManager.getService(ElearningRemoteApi.class).update(updateRequest).observeOn(AndroidSchedulers.mainThread())
                            .map(result -> {
                                checkResult(result, false);
                                return imageResponse.getUrl();
                            });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String url) {
                        callback.onSuccess(url);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        errorHandler.handle(throwable, callback);
                    }
                });
    }

    /**
     * Sends an update request carrying only the display name; data is not required, so the
     * callback echoes back the nickname it was given.
     */
    static void updateDisplayName(final String nickname, final StringCallback callback) {
        UpdateRequest request = new UpdateRequest();
        request.setDisplayName(nickname);
        ServiceManager.getService(ElearningRemoteApi.class).update(request)
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult>() {
                    @Override
                    public void accept(JsonResult voidJsonResult) {
                        checkResult(voidJsonResult, false);
                        callback.onSuccess(nickname);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        errorHandler.handle(throwable, callback);
                    }
                });
    }

    /**
     * Same shape as bindIdentify, but with identify type 3 and validation type 2, no special case
     * for hr -2147467248, and the callback receives the identifyInfo argument instead of a user
     * name.
     */
    static void bindIdentifyConfirm(final String identifyInfo, final String sessionId,
                                    final String verifyCode, boolean forceOverride, final StringCallback callback) {
        BindIdentifyInfoRequest request = new BindIdentifyInfoRequest();
        request.setIdentifyInfo(identifyInfo);
        request.setIdentifyType(3);
        request.setForce(forceOverride);
        Validation validation = new Validation();
        validation.setType(2);
        validation.setSessionId(sessionId);
        validation.setUserInput(verifyCode);
        request.setValidation(validation);

        ServiceManager.getService(ElearningRemoteApi.class).bindIdentifyInfo(request).subscribeOn(ioScheduler)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<BindIdentifyInfoResponse>>() {
                               @Override
                               public void accept(JsonResult<BindIdentifyInfoResponse> bindIdentifyInfoResponseJsonResult) {
                                   checkResult(bindIdentifyInfoResponseJsonResult, false);
                                   callback.onSuccess(identifyInfo);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                errorHandler.handle(throwable, callback);
                            }
                        });
    }

    /**
     * Logs in with the account and its verification code (login type 2, validation type 1), then
     * binds identifyInfo to that account using the new token. The same Validation object goes into
     * both requests. Login errors pass straight to callback, binding errors go through
     * errorHandler, and onUserLoaded fires only when both steps succeed, with the UserInfo from
     * login.
     */
    static void loginAndBindIdentify(int identifyType, final String identifyInfo, String loginAccount, String loginAccountIdentifyId, String loginAccountVerifyCode, boolean forceOverride, final UserCallback callback) {
        Validation validation = new Validation(1, loginAccountIdentifyId, loginAccountVerifyCode);
        LoginRequest loginRequest = new LoginRequest(loginAccount, 2, validation);

        final BindIdentifyInfoRequest bindRequest = new BindIdentifyInfoRequest();
        bindRequest.setIdentifyType(identifyType);
        bindRequest.setIdentifyInfo(identifyInfo);
        bindRequest.setForce(forceOverride);
        bindRequest.setValidation(validation);

        login(loginRequest, new UserCallback() {
            @Override
            public void onUserLoaded(final UserInfo userInfo) {
                ServiceManager.getService(ElearningRemoteApi.class).bindIdentifyInfoWithToken(userInfo.getToken(), bindRequest)
                        .subscribeOn(ioScheduler)
                        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                        .subscribe(new Consumer<JsonResult<BindIdentifyInfoResponse>>() {
                                       @Override
                                       public void accept(JsonResult<BindIdentifyInfoResponse> bindIdentifyInfoResponseJsonResult) {
                                           // Same mapping as in bindIdentify: for this hr code the
                                           // user name from the response data becomes the error
                                           // message.
                                           if (bindIdentifyInfoResponseJsonResult != null && bindIdentifyInfoResponseJsonResult.getHr() == -2147467248) {
                                               UserException e = new UserException(bindIdentifyInfoResponseJsonResult.getHr());
                                               e.errorMsg = bindIdentifyInfoResponseJsonResult.getData() != null ? bindIdentifyInfoResponseJsonResult.getData().getUserName() : null;
                                               throw e;
                                           }
                                           checkResult(bindIdentifyInfoResponseJsonResult, false);
                                           callback.onUserLoaded(userInfo);
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        errorHandler.handle(throwable, callback);
                                    }
                                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Records a Register event at step registerSuccess, tagged with the page name and the
     * registered phone number.
     */
    private static void reportRegisterSuccess(String pageName, String account) {
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("Register");
        builder.setStep("registerSuccess");
        builder.setPageName(pageName);
        builder.setPhone(account);
        CrashLogger.release(builder);
    }

    /**
     * Reports a Register conversion under the new token. Success is ignored and errors go to
     * RxJava's global error handler; with no scheduler set, it subscribes on the caller's thread,
     * which is the worker thread when called from register.
     */
    private static void convertRegister(String token) {
        ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
        api.uploadBiLogToUrl(token, new BIConvertRequest("Register"))
                .subscribe(Functions.emptyConsumer(), Functions.ERROR_CONSUMER);
    }
}
