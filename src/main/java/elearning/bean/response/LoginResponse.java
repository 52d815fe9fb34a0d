/*
 * Holds a login reply made of a key, a token and a pwdStrong flag. The flag is stored as a Boolean
 * and read back as a primitive through DomainUtil.getSafeBoolean.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

public class LoginResponse {
    private String key;
    private Boolean pwdStrong;
    private String token;

    public String getKey() {
        return this.key;
    }

    public boolean getPwdStrong() {
        return DomainUtil.getSafeBoolean(this.pwdStrong);
    }

    public String getToken() {
        return this.token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPwdStrong(Boolean pwdStrong) {
        this.pwdStrong = pwdStrong;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
