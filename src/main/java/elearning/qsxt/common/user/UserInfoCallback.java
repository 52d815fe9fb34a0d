/*
 * Callback delivering fetched user detail, or an error code and message on failure.
 */
package elearning.qsxt.common.user;

import elearning.bean.response.GetUserInfoResponse;

public interface UserInfoCallback extends ErrorCallback {
    @Override
    void onError(int code, String msg);

    void onUserInfo(GetUserInfoResponse userInfo);
}
