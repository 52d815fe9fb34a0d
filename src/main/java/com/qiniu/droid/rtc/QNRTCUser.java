package com.qiniu.droid.rtc;

/**
 * Plain holder for a user ID and user data. The no-argument constructor leaves both null, and the
 * setters accept null.
 */
public class QNRTCUser {
    private String mUserId;
    private String mUserData;

    public QNRTCUser() {
    }

    /**
     * 获取用户自定义数据
     *
     * @return 用户自定义数据
     */
    public String getUserData() {
        return mUserData;
    }

    /**
     * 获取用户 ID
     *
     * @return 用户 ID
     */
    public String getUserId() {
        return mUserId;
    }

    /**
     * 设置用户自定义数据
     *
     * @param userData 用户自定义数据
     */
    public void setUserData(String userData) {
        mUserData = userData;
    }

    /**
     * 设置用户 ID
     *
     * @param userId 用户 ID
     */
    public void setUserId(String userId) {
        mUserId = userId;
    }

    public QNRTCUser(String userId, String userData) {
        mUserId = userId;
        mUserData = userData;
    }
}
