/*
 * Persists the whole UserInfo as one JSON string under a single cache key. It also provides
 * sessionRestorer, a VersionTask that moves user data kept under several older keys into that
 * single entry. UserManager loads this entry once at construction and rewrites it on every session
 * or detail change.
 */
package elearning.qsxt.common.user;

import android.text.TextUtils;

import com.google.gson.Gson;

import elearning.bean.response.CreateUserResponse;
import elearning.bean.response.GetUserInfoResponse;
import elearning.qsxt.utils.cache.GlobalCache;
import elearning.qsxt.utils.cache.UserCache;
import elearning.qsxt.utils.t.VersionTask;

public class UserStore {
    private static String userInfoKey = "user_info_key";

    /**
     * Builds the record from a stored CreateUserResponse when one exists. Otherwise it uses the
     * login token, study record key and detail, and only when both a login token and detail exist,
     * so an anonymous token alone writes nothing. The old keys are removed in every case and true
     * is returned.
     */
    public static VersionTask sessionRestorer = new VersionTask(new VersionTask.VersionRange(91, 3),
                                                                new VersionTask.VersionRange(92, 1)) {
        @Override
        public boolean run() {
            boolean isAnonymous = UserCache.getBoolean("is_anonymous", true);
            String userInfoStr = UserCache.getString("key_info");
            CreateUserResponse createUserResponse = new Gson().fromJson(userInfoStr, CreateUserResponse.class);
            String userDetailStr = UserCache.getString("user_info");
            GetUserInfoResponse userInfoDetail = new Gson().fromJson(userDetailStr, GetUserInfoResponse.class);
            if (createUserResponse == null) {
                String loginToken = UserCache.getString("login_token");
                String anonymousToken = GlobalCache.getStringValue("anonymous_token");
                String studyRecordKey = UserCache.getString("login_key");
                boolean hasToken = !TextUtils.isEmpty(loginToken) || !TextUtils.isEmpty(anonymousToken);
                // Inside the branch below, noKey is false, so the rebuilt user is never anonymous
                // and its id comes from the detail.
                boolean noKey = TextUtils.isEmpty(loginToken) || userInfoDetail == null;
                if (hasToken && !noKey) {
                    UserInfo userInfo = new UserInfo(noKey, loginToken, studyRecordKey, userInfoDetail.getId());
                    userInfo.userInfoDetail = userInfoDetail;
                    saveUserInfo(userInfo);
                }
            } else {
                UserInfo userInfo = new UserInfo(isAnonymous, createUserResponse.getToken(),
                                                 createUserResponse.getKey(), createUserResponse.getUserId());
                if (userInfoDetail != null) {
                    userInfo.userInfoDetail = userInfoDetail;
                }
                saveUserInfo(userInfo);
            }
            UserCache.remove("is_anonymous");
            UserCache.remove("key_info");
            UserCache.remove("user_info");
            UserCache.remove("login_token");
            GlobalCache.remove("anonymous_token");
            UserCache.remove("login_key");
            return true;
        }
    };

    public static void saveUserInfo(UserInfo userInfo) {
        UserCache.setString(userInfoKey, userInfo.toString());
    }

    public static UserInfo loadUserInfo() {
        String json = UserCache.getString(userInfoKey);
        return UserInfo.fromJson(json);
    }

    public static void clearUserInfo() {
        // Stores null under the key instead of removing it.
        UserCache.setString(userInfoKey, null);
    }
}
