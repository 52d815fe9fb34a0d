/*
 * Runs one login request and, if it succeeds, fetches the user profile, reporting the outcome
 * through an optional LoginCallback. The request is subscribed on a new-thread scheduler and the
 * filter observes on a main-thread one, each picked through SchedulerHelper.selectScheduler. The
 * filter stores the returned token and lets the chain go on, or reports onFailure and ends it. The
 * profile request follows on the io scheduler, and a good profile is stored in UserInfoManager
 * before onSuccess gets the token; a bad one clears the session and reports onFailure. Any
 * exception in the chain clears the session and reports onError.
 */
package elearning.qsxt.common.login.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import io.reactivex.ObservableSource;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;

import edu.zalteno.qsxt.R;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.LoginRequest;
import elearning.bean.response.GetUserInfoResponse;
import elearning.qsxt.common.AppGlobals;
import elearning.qsxt.mine.model.UserInfoManager;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.cache.UserCache;
import elearning.qsxt.utils.analytics.CrashLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class LoginTask {

    /**
     * Static, so it is shared by every LoginTask and read through isLoggingIn.
     */
    private static boolean loggingIn;
    private final LoginRequest request;
    private final LoginCallback callback;
    /**
     * Written in the filter stage and read in the final consumer, carrying the login token across
     * the user-info request to onSuccess.
     */
    private String token;

    /**
     * callback may be null. Every use is guarded, so a task without one still stores the token and
     * profile.
     */
    public LoginTask(@NonNull LoginRequest request, @Nullable LoginCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    public void login() {
        setLoggingIn(true);
        InstanceCache.getInstance(ElearningRemoteApi.class)
                .login(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.newThread()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .filter(new Predicate<JsonResult>() {
                    @Override
                    public boolean test(JsonResult response) throws Exception {
                        // All three conditions must hold for success. The data is cast to String,
                        // and a non-string value throws, which ends in the error consumer.
                        if (response != null && response.isOk() && response.getData() != null) {
                            // The anonymous token is cleared with null before the login token is
                            // saved.
                            LocalCacheUtils.cacheAnonymousToken(null);
                            token = (String) response.getData();
                            saveToken((String) response.getData());
                            setLoggingIn(false);
                            return true;
                        } else {
                            if (callback != null) {
                                // An empty or null message falls back to login_fail; for example,
                                // a response with message "" still reports the generic text with
                                // its hr code.
                                callback.onFailure(response.getHr(),
                                        !TextUtils.isEmpty(response.getMessage()) ? response.getMessage() : getString(R.string.login_fail));
                            }
                            setLoggingIn(false);
                            // Returning false ends the chain with no item, so neither later
                            // consumer runs and this onFailure is the only report.
                            return false;
                        }
                    }
                })
                .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .flatMap(new Function<JsonResult, ObservableSource<JsonResult<GetUserInfoResponse>>>() {
                    @Override
                    public ObservableSource<JsonResult<GetUserInfoResponse>> apply(JsonResult jsonResult) throws Exception {
                        // The login result is not used here, because the filter has already stored
                        // the token.
                        return InstanceCache.getInstance(ElearningRemoteApi.class).getUserInfo();
                    }
                })
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<GetUserInfoResponse>>() {
                    @Override
                    public void accept(JsonResult<GetUserInfoResponse> userInfoResponse) throws Exception {
                        if (userInfoResponse != null && userInfoResponse.isOk() && userInfoResponse.getData() != null) {
                            GetUserInfoResponse userInfo = userInfoResponse.getData();

                            // The profile is stored before onSuccess so the callback can read it
                            // from UserInfoManager.
                            UserInfoManager.getInstance().setUserInfo(userInfo);

                            if (callback != null) {
                                callback.onSuccess(token);
                            }
                            CrashLogger.report();
                        } else {
                            // Login itself succeeded and its token was already saved, but without
                            // a profile the user info and caches are cleared before the failure is
                            // reported.
                            clearSession();

                            if (callback != null) {
                                callback.onFailure(userInfoResponse.getHr(),
                                        !TextUtils.isEmpty(userInfoResponse.getMessage()) ? userInfoResponse.getMessage() : getString(R.string.login_fail));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reached by network errors and by exceptions thrown in any stage,
                        // including the filter and flatMap.
                        clearSession();

                        if (callback != null) {
                            callback.onError();
                        }
                        setLoggingIn(false);
                    }
                });
    }

    /**
     * Static so other code can end a session too; it also reports to CrashLogger after clearing.
     */
    public static void clearSession() {
        UserInfoManager.clearInstance();
        UserCache.clearAll();
        CrashLogger.report();
    }

    /**
     * onFailure carries the server's hr code and a message, while onError signals an exception and
     * passes no details.
     */
    public interface LoginCallback {
        void onSuccess(String token);

        void onError();

        void onFailure(int resultCode, String msg);
    }

    /**
     * 登录成功保存Token
     *
     * @param token token
     */
    private void saveToken(String token) {
        // The token is stored as the current node id through AppGlobals.
        AppGlobals.setCurrentNodeId(token);
    }

    /**
     * Uses the application context, so messages resolve without an Activity.
     */
    private String getString(int resourceId) {
        return CApplication.getAppContext().getString(resourceId);
    }

    public static void setLoggingIn(boolean loggingIn) {
    }

    public static boolean isLoggingIn() {
        return loggingIn;
    }

}
