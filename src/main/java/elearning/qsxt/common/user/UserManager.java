/*
 * Owns the single current user session in memory, persists it through UserStore and notifies
 * registered listeners when the token or user detail changes. Sign-in flows call UserRepository
 * and, on success, first replace the session with saveSession and then attach detail with
 * updateUserInfo. Profile edits patch the current detail and persist it the same way. Logging out
 * clears the session and immediately requests a new anonymous session.
 */
package elearning.qsxt.common.user;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;

import elearning.bean.request.LoginRequest;
import elearning.bean.response.GetUserInfoResponse;
import elearning.bean.response.StudyRecordKeyResponse;
import elearning.qsxt.common.account.LoginAccountHelper;
import elearning.qsxt.utils.misc.JwtUtils;

import java.util.ArrayList;
import java.util.List;

public class UserManager {
    private static UserManager instance;

    /**
     * Static but assigned in the constructor, so both fields are set only after getInstance has
     * run.
     */
    private static List<UserInfoListener> listeners;
    private static UserInfo currentUser;

    private UserManager() {
        currentUser = UserStore.loadUserInfo();
        listeners = new ArrayList<>();
    }

    /**
     * Listeners receive a null token and then null detail.
     */
    private void clearSession() {
        currentUser = null;
        UserStore.clearUserInfo();
        for (UserInfoListener listener : listeners) {
            listener.onTokenChanged(null);
            listener.onUserInfoChanged(null);
        }
    }

    private void autoLogin() {
        // Passes a check that is true while no token is held. Errors are ignored, which leaves the
        // manager without a session until another call.
        UserRepository.createAnonymousUser(() -> !isLoggedIn(), new UserCallback() {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                // saveSession copies these fields into a fresh UserInfo, persists it and notifies
                // token listeners; updateUserInfo then sends null detail.
                saveSession(true, userInfo.getToken(), userInfo.getStudyRecordKey(), userInfo.getUserId());
                updateUserInfo(null);
            }

            @Override
            public void onError(int code, String msg) {
                // Do nothing
            }
        });
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when there is no user; otherwise true only when the decoded key payload parses
     * into StudyRecordKeyResponse and isValidTime holds.
     */
    private boolean isStudyRecordExpired() {
        if (currentUser == null) {
            return false;
        }
        StudyRecordKeyResponse response = new Gson().fromJson(
                JwtUtils.decodeJwtPayload(currentUser.getStudyRecordKey()), StudyRecordKeyResponse.class);

        return response != null && response.isValidTime();
    }

    public void bindPhone(final String phone, String authCode, String token, final boolean isUserPortrayal,
                          final UserCallback callback) {
        UserRepository.bindIdentify(phone, authCode, token, isUserPortrayal, new StringCallback() {
            @Override
            public void onSuccess(String userName) {
                // With isUserPortrayal set, a non-empty returned name that differs from the
                // current detail's name ends the call with error code -2004318080 and an empty
                // message, and the session stays unchanged.
                if (isUserPortrayal && !TextUtils.isEmpty(userName)
                    && !userName.equals(getInstance().getUserInfoDetail().getName())) {
                    callback.onError(-2004318080, "");
                    return;
                }
                if (!TextUtils.isEmpty(userName)) {
                    // Assumes currentUser and its detail are both set; an empty returned name
                    // keeps the existing name.
                    currentUser.userInfoDetail.setName(userName);
                }
                currentUser.userInfoDetail.setPhone(phone);
                currentUser.userInfoDetail.setPhoneValid(true);
                // Passing the same detail object persists the patched fields and notifies
                // listeners before the caller's callback runs.
                updateUserInfo(currentUser.userInfoDetail);
                callback.onUserLoaded(currentUser);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });

    }

    public String getEmail() {
        return (currentUser == null || currentUser.getUserInfoDetail() == null) ?
                null : currentUser.getUserInfoDetail().getEmail();
    }

    public String getStudyRecordKey() {
        return currentUser == null ? null : currentUser.getStudyRecordKey();
    }

    public String getToken() {
        return currentUser == null ? null : currentUser.getToken();
    }

    /**
     * Defaults when there is no session: user id 0, anonymous true, phone not valid, and null for
     * the strings and detail.
     */
    public int getUserId() {
        return currentUser == null ? 0 : currentUser.getUserId();
    }

    public GetUserInfoResponse getUserInfoDetail() {
        return currentUser == null ? null : currentUser.getUserInfoDetail();
    }

    public boolean isAnonymous() {
        return currentUser == null ? true : currentUser.getAnonymous();
    }

    public boolean isPhoneValid() {
        return (currentUser == null || currentUser.getUserInfoDetail() == null) ?
                false : currentUser.getUserInfoDetail().isPhoneValid();
    }

    public boolean isLoggedIn() {
        // Any non-empty token counts, including the token of an anonymous session.
        return !TextUtils.isEmpty(getToken());
    }

    public void logout() {
        // Clears first so listeners see null before the new anonymous session arrives;
        // resetSession performs the same steps.
        clearSession();
        autoLogin();
    }

    public void resetSession() {
        clearSession();
        autoLogin();
    }

    public void ensureLogin() {
        // An anonymous session also counts as logged in, so a new one is requested only when there
        // is no token at all.
        if (!isLoggedIn()) {
            autoLogin();
        }
    }

    public void addListener(UserInfoListener listener) {
        // Each listener is added only once, but the current token and detail are replayed on every
        // call, even to a listener that is already registered.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        listener.onTokenChanged(currentUser == null ? null : currentUser.token);
        listener.onUserInfoChanged(currentUser != null ? currentUser.userInfoDetail : null);
    }

    private void saveSession(Boolean isAnonymous, String token, String studyRecordKey, Integer userId) {
        // The new object has no detail, so every caller follows with updateUserInfo. The Boolean
        // and Integer arguments are unboxed here, so null arguments throw.
        currentUser = new UserInfo(isAnonymous, token, studyRecordKey, userId);
        UserStore.saveUserInfo(currentUser);
        for (UserInfoListener listener : listeners) {
            listener.onTokenChanged(token);
        }
    }

    private void updateUserInfo(GetUserInfoResponse userDetail) {
        // Requires a current session. The detail replaces whatever was there, even with null, and
        // the whole record is persisted before listeners hear of it.
        currentUser.userInfoDetail = userDetail;
        UserStore.saveUserInfo(currentUser);
        for (UserInfoListener listener : listeners) {
            listener.onUserInfoChanged(userDetail);
        }
    }

    public void login(final String phoneNumber, final String captcha, String password, String name,
                      String studentId, final UserCallback listener) {
        UserRepository.register(phoneNumber, captcha, password, name, studentId, new UserCallback() {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                // saveSession must run first because it replaces currentUser; detail set before it
                // would be lost.
                saveSession(userInfo.isAnonymous, userInfo.getToken(), userInfo.getStudyRecordKey(),
                            userInfo.getUserId());
                updateUserInfo(userInfo.getUserInfoDetail());
                // The account is recorded using the captcha argument, and only after the session
                // and detail are stored; the caller is notified last.
                LoginAccountHelper.saveAccount(captcha);
                listener.onUserLoaded(userInfo);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loginWithRequest(final LoginRequest request, final UserCallback callback) {
        UserRepository.login(request, new UserCallback() {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                saveSession(userInfo.isAnonymous, userInfo.getToken(), userInfo.getStudyRecordKey(),
                            userInfo.getUserId());
                updateUserInfo(userInfo.getUserInfoDetail());
                // Records the request through LoginAccountHelper only after the session and detail
                // are stored.
                LoginAccountHelper.login(request);
                callback.onUserLoaded(userInfo);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    public void fetchUserInfo(final UserInfoCallback callback) {
        UserRepository.fetchUserInfo(new UserInfoCallback() {
            @Override
            public void onUserInfo(GetUserInfoResponse userInfo) {
                // The fetched detail replaces the stored detail and is broadcast before the
                // caller's callback runs.
                updateUserInfo(userInfo);
                callback.onUserInfo(userInfo);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    public void uploadPhoto(Bitmap bitmap, final UserCallback callback) {
        UserRepository.uploadAvatar(bitmap, new StringCallback() {
            @Override
            public void onSuccess(String value) {
                // The returned string becomes the photo URL; like the other profile edits, this
                // assumes a session that already has detail.
                currentUser.userInfoDetail.setPhotoUrl(value);
                updateUserInfo(currentUser.userInfoDetail);
                callback.onUserLoaded(currentUser);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    public void updateDisplayName(String name, final UserCallback callback) {
        UserRepository.updateDisplayName(name, new StringCallback() {
            @Override
            public void onSuccess(String displayName) {
                currentUser.userInfoDetail.setDisplayName(displayName);
                updateUserInfo(currentUser.userInfoDetail);
                callback.onUserLoaded(currentUser);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    public void updateEmail(final String email, String code, String token, boolean isUserPortrayal,
                            final UserCallback listener) {
        UserRepository.bindIdentifyConfirm(email, code, token, isUserPortrayal, new StringCallback() {
            @Override
            public void onSuccess(String userName) {
                // The string returned by the confirm call is stored as the email.
                currentUser.userInfoDetail.setEmail(userName);
                updateUserInfo(currentUser.userInfoDetail);
                listener.onUserLoaded(currentUser);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loginWithParams(final int type, final String phone, final String captcha, String password, String name,
                                boolean isUserPortrayal, final UserCallback listener) {
        // Same success handling as login, but it goes through loginAndBindIdentify with the login
        // type and the portrayal flag.
        UserRepository.loginAndBindIdentify(type, phone, captcha, password, name, isUserPortrayal, new UserCallback() {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                saveSession(userInfo.isAnonymous, userInfo.getToken(), userInfo.getStudyRecordKey(),
                            userInfo.getUserId());
                updateUserInfo(userInfo.getUserInfoDetail());
                LoginAccountHelper.saveAccount(captcha);
                listener.onUserLoaded(userInfo);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void validateSession() {
        // 验证study_recode_key有效性
        if (!isAnonymous() && !isStudyRecordExpired()) {
            logout();
        }
    }
}
