/*
 * Holds a user's photo address and the NetEase IM account id and token, all read-only once Gson
 * fills them.
 */
package elearning.qsxt.degree.find.live.model;

/**
 * 用户详情（由 Gson 解析）：头像与网易云信账号
 */
public class UserDetail {
    private String photoUrl;
    private String accId;
    private String accToken;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getAccId() {
        return accId;
    }

    public String getAccToken() {
        return accToken;
    }
}
