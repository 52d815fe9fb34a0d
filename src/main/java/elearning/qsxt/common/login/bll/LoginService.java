/*
 * Logs a user in and then loads that user's profile, reporting one outcome to an optional
 * callback. login() sends the request on a new thread and checks the reply on the main thread. An
 * accepted reply stores its data as the token and lets the chain go on. Otherwise the callback
 * gets onError and the chain stops. The profile is then fetched on an io thread and the result is
 * handled on the main thread. A failed profile fetch or any thrown error calls resetLoginState,
 * which clears user data and cache, before the callback is told.
 */
package elearning.qsxt.common.login.bll;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;

import elearning.CApplication;
import elearning.bean.request.LoginRequest;
import elearning.bean.response.GetUserInfoResponse;
import elearning.bll.QSXTService;
import elearning.common.utils.cache.UserCache;
import elearning.qsxt.common.App;
import elearning.qsxt.mine.model.UserInfoRepository;
import elearning.qsxt.utils.LocalCacheUtils;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class LoginService {

    private LoginRequest mRequest;
    /**
     * Set in the filter step and read later in the subscriber, so the token from the first reply
     * can reach onSuccess after the second request.
     */
    private String mToken;
    /**
     * May be null; every call through it is guarded, so a null callback just means nothing is
     * reported.
     */
    private @Nullable Callback mCallback;

    public LoginService(@NonNull LoginRequest request, @Nullable Callback callback) {
        mRequest = request;
        mCallback = callback;
    }

    @SuppressWarnings("unchecked")
    public void login() {
        // observeOn(mainThread) comes before the filter, so the token handling and any onError
        // from the login reply run on the main thread.
        ServiceManager.getService(QSXTService.class).login(mRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonResult>() {
                    @Override
                    public boolean test(@NonNull JsonResult jsonResult) throws Exception {
                        // An hr of 0 with non-null data is the only reply treated as a login; the
                        // data is cast to String and used as the token.
                        if (jsonResult != null && jsonResult.getHr() == 0 && jsonResult.getData() != null) {
                            // Clears the cached anonymous token before the real token is
                            // installed.
                            LocalCacheUtils.cacheAnonymousToken(null);
                            mToken = (String) jsonResult.getData();
                            initAndSaveLoginToken((String) jsonResult.getData());
                            return true;
                        } else {
                            if (mCallback != null) {
                                mCallback.onError(jsonResult.getHr(), !TextUtils.isEmpty(jsonResult.getMessage()) ? jsonResult.getMessage() : getString(R.string.login_fail));
                            }

                            // Returning false drops the reply, so getUserInfo is never requested
                            // and onError here is the only callback for this attempt.
                            return false;
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<JsonResult, ObservableSource<JsonResult<GetUserInfoResponse>>>() {
                    @Override
                    public ObservableSource<JsonResult<GetUserInfoResponse>> apply(JsonResult response) throws Exception {
                        // The login reply is ignored here. This request is only made after
                        // initAndSaveLoginToken has run with the new token.
                        return ServiceManager.getService(QSXTService.class).getUserInfo();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<GetUserInfoResponse>>() {
                    @Override
                    public void accept(JsonResult<GetUserInfoResponse> jsonResult) throws Exception {
                        if (jsonResult != null && jsonResult.getHr() == 0 && jsonResult.getData() != null) {
                            UserInfoRepository.getInstance()
                                              .setUserInfo(jsonResult.getData());
                            if (mCallback != null) {
                                mCallback.onSuccess(mToken);
                            }
                        } else {
                            // The token is already installed at this point, so a rejected profile
                            // reply clears the user data and cache before reporting the error.
                            resetLoginState();
                            if (mCallback != null) {
                                mCallback.onError(jsonResult.getHr(), !TextUtils.isEmpty(jsonResult.getMessage()) ? jsonResult.getMessage() : getString(R.string.login_fail));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from either request, or thrown inside the steps above, end here
                        // and are reported as onException, with no hr or message.
                        resetLoginState();
                        if (mCallback != null) {
                            mCallback.onException();
                        }
                    }
                });
    }

    /**
     * 退出登录流程/登录失败 重置当前登录状态
     */
    public static void resetLoginState() {
        UserInfoRepository.destroy();  // 清空用户数据
        UserCache.clearAllCache();// 清空缓存
    }

    private void initAndSaveLoginToken(String token) {
        App.initToken(token);
    }

    private String getString(int id) {
        // Uses the application context, so resources resolve without an Activity.
        return CApplication.getAppContext().getString(id);
    }

    /**
     * 登录回调
     */
    public interface Callback {
        /**
         * Called only after the profile has been stored; the token is the data of the login reply.
         */
        void onSuccess(String token);

        /**
         * hr and message come from whichever reply failed: login or profile. The message falls
         * back to R.string.login_fail when empty.
         */
        void onError(int hr, String message);

        /**
         * Called for thrown errors rather than server replies.
         */
        void onException();
    }
}
