/*
 * Registers the current app user with the KF5 customer service SDK and stores the credentials it
 * returns. initSdk saves the app ID, the help address and a user agent into the SDK's preferences.
 * createUserOrLogin builds an email and a name from the logged-in user, or a guest identity if
 * there is none, and asks the SDK to create that user. If creation returns a non-zero error it
 * tries a login with the same parameters. Success stores the token and id and shows the empty
 * state; a network failure or a failed login shows the courses instead, and nothing happens once
 * the view has detached.
 */
package elearning.qsxt.mine.presenter;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import androidx.collection.ArrayMap;

import com.kf5.sdk.system.init.UserInfoAPI;
import com.kf5.sdk.system.internet.HttpRequestCallBack;
import com.kf5.sdk.system.utils.SPUtils;
import com.kf5.sdk.system.utils.SafeJson;

import elearning.bean.response.GetUserInfoResponse;
import elearning.disposable.R;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.mine.contract.ProfilePresenter;
import elearning.qsxt.mine.contract.ProfileView;
import elearning.qsxt.utils.LocalCacheUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.SoftReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpFeedbackPresenter extends BasicPresenter<ProfileView> implements ProfilePresenter{

    /**
     * The activity is held for the presenter's whole lifetime and is used only by initSdk, for
     * resources and package data.
     */
    private final Activity activity;
    /**
     * A flag exposed through isEnabled and setEnabled; nothing else in this class reads it.
     */
    private boolean enabled = false;

    public HelpFeedbackPresenter(Activity activity) {
        this.activity = activity;
    }
    /**
     * 构建用户信息参数
     *
     * @return Map
     */
    private Map<String, String> buildUserParams() {
        Map<String, String> params = new ArrayMap<>();
        GetUserInfoResponse userInfo = UserManager.getInstance().getUserInfoDetail();
        String userName, userEmail;
        if (userInfo != null) {
            userEmail = TextUtils.isEmpty(userInfo.getEmail()) ? userInfo.getId() + "@users.example" : userInfo.getEmail();
            userName = TextUtils.isEmpty(userInfo.getName()) ? "青书用户" : userInfo.getName();
        } else {
            // With no user info the email comes from the current time in milliseconds, so each
            // guest call produces a different address.
            userEmail = System.currentTimeMillis() + "@users.example";
            userName = "访客_" + LocalCacheUtils.getAppVersion() + "_" + LocalCacheUtils.getDeviceName();
        }
        params.put("email", userEmail);
        params.put("name", userName);
        return params;
    }

    private void fallbackToDefault() {
        // subscribeOn runs the subscribe body, and so showCourses, on the Android main thread,
        // whatever thread the HTTP callback arrived on.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                getView().showCourses();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * 是否开启
     *
     * @return boolean
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 保存用户信息
     *
     * @param result Json
     */
    private static void saveUserCredentials(JSONObject result) {
        try {
            JSONObject data = SafeJson.safeObject(result, "data");
            JSONObject user = SafeJson.safeObject(data, "user");
            // Both fields are read before either is saved, so a missing or wrongly typed userToken
            // or id throws JSONException and nothing is stored.
            if (user != null) {
                String token = user.getString("userToken");
                int id = user.getInt("id");
                SPUtils.saveUserToken(token);
                SPUtils.saveUserId(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void subscribe() {

    }

    /**
     * 创建用户, 出错时改为登录
     */
    public void createUserOrLogin() {
        // 首先创建用户, 成功后保存 token
        final Map<String, String> params = buildUserParams();
        // params is final so the anonymous callback can capture it and hand the same email and
        // name to loginUser.
        UserInfoAPI.getInstance().createUser(params, new HttpRequestCallBack() {
            @Override
            public void onFailure(String reason) {
                // Each callback checks isViewAttached first, so a detached view is never touched.
                if (isViewAttached()) {
                    fallbackToDefault();
                }
            }

            @Override
            public void onSuccess(String t) {
                if (isViewAttached()) {
                    JSONObject result = SafeJson.parseObj(t);
                    // Error code 0 means the user was created; any other code retries as a login
                    // with the same params.
                    if (SafeJson.safeInt(result, "error") == 0) {
                        // 保存用户信息
                        saveUserCredentials(result);
                        getView().showEmpty();
                    } else {
                        loginUser(params);
                    }
                }
            }
        });
    }

    /**
     * 启动 KF5 SDK
     */
    public void initSdk() {
        try {
            SPUtils.saveAppID(activity.getString(R.string.kf5_app_id));
            SPUtils.saveHelpAddress(activity.getString(R.string.kf5_help_address));
            SoftReference<Activity> softActivity = new SoftReference<>(activity);
            String userAgent = System.getProperty("http.agent");
            String packageName = softActivity.get().getPackageName();
            PackageInfo info = softActivity.get().getPackageManager().getPackageInfo(packageName, 0);
            // Appends the package name and version name to the platform agent, giving a string
            // like "<agent>, pkg/1.0".
            userAgent += ", " + packageName + '/' + info.versionName;
            SPUtils.saveUserAgent(userAgent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loginUser(final Map<String, String> params) {
        UserInfoAPI.getInstance().loginUser(params, new HttpRequestCallBack() {
            @Override
            public void onFailure(String reason) {
                if (isViewAttached()) {
                    fallbackToDefault();
                }
            }

            @Override
            public void onSuccess(String t) {
                if (isViewAttached()) {
                    JSONObject result = SafeJson.parseObj(t);
                    // Login is the last attempt: a non-zero error here falls back to the course
                    // list instead of retrying.
                    if (SafeJson.safeInt(result, "error") == 0) {
                        saveUserCredentials(result);
                        getView().showEmpty();
                    } else {
                        fallbackToDefault();
                    }
                }
            }
        });
    }

    @Override
    public void unsubscribe() {

    }

    /**
     * 设置是否开启
     *
     * @param enabled true
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
