/*
 * Session record for the current user: token, study record key, user id, anonymous flag, optional
 * detail response and a password-strength flag. It is stored as a whole via Gson. toString and
 * toJson give the same JSON that UserStore writes, and fromJson rebuilds the record from that
 * string.
 */
package elearning.qsxt.common.user;

import com.obrario.libcommon.utils.DomainUtil;
import com.google.gson.Gson;

import elearning.bean.response.GetUserInfoResponse;

public class UserInfo {
    protected boolean isAnonymous;
    protected String token;
    protected String studyRecordKey;
    protected int userId;
    protected GetUserInfoResponse userInfoDetail;
    /**
     * Boxed so that it can be absent from stored JSON; getPwdStrong reads it through
     * DomainUtil.getSafeBoolean.
     */
    private Boolean pwdStrong;

    protected UserInfo(boolean isAnonymous, String token, String studyRecordKey, int userId) {
        this.isAnonymous = isAnonymous;
        this.token = token;
        this.studyRecordKey = studyRecordKey;
        this.userId = userId;
    }

    protected static UserInfo fromJson(String json) {
        Gson gson = new Gson();
        // A null input string gives a null result from Gson.
        return gson.fromJson(json, UserInfo.class);
    }

    public boolean getAnonymous() {
        return isAnonymous;
    }

    public boolean getPwdStrong() {
        return DomainUtil.getSafeBoolean(pwdStrong);
    }

    public String getStudyRecordKey() {
        return studyRecordKey;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public GetUserInfoResponse getUserInfoDetail() {
        return userInfoDetail;
    }

    public void setPwdStrong(Boolean pwdStrong) {
        this.pwdStrong = pwdStrong;
    }

    protected String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
