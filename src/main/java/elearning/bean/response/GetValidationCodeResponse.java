/*
 * Carries the result of an SMS verification-code request: the code, its expiry time, whether the
 * phone is already bound and a session id. expiredTime is read through DomainUtil.getSafeLong, the
 * bind flag through getSafeBoolean with false as its fallback, and the strings are returned as
 * stored.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

/**
 * 短信验证码获取回传Bean
 */
public class GetValidationCodeResponse {

    private String code; //验证码
    private Long expiredTime; //验证码超时时间
    private Boolean phoneHasBind; //手机号是否绑定
    private String sessionId;

    public String getCode() {
        return code;
    }

    public long getExpiredTime() {
        return DomainUtil.getSafeLong(this.expiredTime);
    }

    public boolean getPhoneHasBind() {
        return DomainUtil.getSafeBoolean(this.phoneHasBind,false);
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpiredTime(Long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setPhoneHasBind(Boolean phoneHasBind) {
        this.phoneHasBind = phoneHasBind;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
