/*
 * Receives UserManager's token and detail changes; both arrive as null when the session is
 * cleared.
 */
package elearning.qsxt.common.user;

import elearning.bean.response.GetUserInfoResponse;

public interface UserInfoListener {
    void onUserInfoChanged(GetUserInfoResponse userInfoDetail);
    void onTokenChanged(String newToken);
}
