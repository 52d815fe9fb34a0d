// Stand-in for the KF5 customer-service SDK: the KF5 user account calls; no KF5 server is reachable here, so each one fails, on the main thread.
package com.kf5.sdk.system.init;

import android.os.Handler;
import android.os.Looper;

import com.kf5.sdk.system.internet.HttpRequestCallBack;

import java.util.Map;

public class UserInfoAPI {

    private static final UserInfoAPI instance = new UserInfoAPI();

    public static UserInfoAPI getInstance() {
        return instance;
    }

    public void createUser(Map<String, String> params, HttpRequestCallBack callBack) {
        fail("create user", callBack);
    }

    public void loginUser(Map<String, String> params, HttpRequestCallBack callBack) {
        fail("login user", callBack);
    }

    public void updateUser(Map<String, String> params, HttpRequestCallBack callBack) {
        fail("update user", callBack);
    }

    private static void fail(String request, HttpRequestCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.onFailure("KF5 service not available: " + request));
    }
}
