/*
 * Callback for operations that produce a UserInfo or fail with a code.
 */
package elearning.qsxt.common.user;

public interface UserCallback extends ErrorCallback {
    @Override
    void onError(int code, String msg);

    void onUserLoaded(UserInfo userInfo);
}
