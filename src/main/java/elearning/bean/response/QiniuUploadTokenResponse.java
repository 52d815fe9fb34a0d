/*
 * Holds an upload token together with its expiry time and key. The expiry is stored as a boxed
 * Long and returned as a primitive long through DomainUtil; the token and key are returned as
 * stored.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

public class QiniuUploadTokenResponse {
    private String token;
    private Long expiredTime;
    private String key;

    public long getExpiredTime() {
        return DomainUtil.getSafeLong(expiredTime);
    }

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }

    public void setExpiredTime(Long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
