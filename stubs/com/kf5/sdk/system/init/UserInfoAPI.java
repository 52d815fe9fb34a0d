// Stand-in for the KF5 customer-service SDK: the KF5 user account calls. No KF5 server is reachable here, so the KF5 users are kept in memory by e-mail address: createUser registers one (an address already registered answers an error), loginUser finds one, updateUser changes the e-mail and phone of the one whose token is saved. Answers are KF5's JSON ({"error":0,"data":{"user":{...}}}), on the main thread.
package com.kf5.sdk.system.init;

import android.os.Handler;
import android.os.Looper;

import com.kf5.sdk.system.internet.HttpRequestCallBack;
import com.kf5.sdk.system.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UserInfoAPI {

    private static final UserInfoAPI instance = new UserInfoAPI();

    /** The registered users by e-mail address. */
    private final Map<String, JSONObject> users = new HashMap<>();

    public static UserInfoAPI getInstance() {
        return instance;
    }

    public void createUser(Map<String, String> params, HttpRequestCallBack callBack) {
        String email = params.get("email");
        synchronized (users) {
            if (email == null || users.containsKey(email)) {
                answer(callBack, error(10050, "email already registered"));
                return;
            }
            JSONObject user = new JSONObject();
            try {
                user.put("id", users.size() + 1).put("userToken", UUID.randomUUID().toString())
                        .put("email", email).put("name", params.get("name")).put("phone", params.get("phone"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            users.put(email, user);
            answer(callBack, success(user));
        }
    }

    public void loginUser(Map<String, String> params, HttpRequestCallBack callBack) {
        synchronized (users) {
            JSONObject user = users.get(params.get("email"));
            answer(callBack, user == null ? error(10051, "user not found") : success(user));
        }
    }

    public void updateUser(Map<String, String> params, HttpRequestCallBack callBack) {
        synchronized (users) {
            for (JSONObject user : users.values()) {
                if (user.optString("userToken").equals(SPUtils.getUserToken())) {
                    users.remove(user.optString("email"));
                    try {
                        for (Map.Entry<String, String> param : params.entrySet()) {
                            user.put(param.getKey(), param.getValue());
                        }
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    users.put(user.optString("email"), user);
                    answer(callBack, success(user));
                    return;
                }
            }
            answer(callBack, error(10051, "user not found"));
        }
    }

    private static String success(JSONObject user) {
        try {
            return new JSONObject().put("error", 0).put("data", new JSONObject().put("user", user)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String error(int code, String message) {
        try {
            return new JSONObject().put("error", code).put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpRequestCallBack callBack, String result) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(result));
    }
}
