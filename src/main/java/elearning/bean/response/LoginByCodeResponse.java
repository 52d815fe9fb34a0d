/*
 * Carries the reply to a code-based login: the code, its creation time, a status, a url and a user
 * id. The numeric fields are stored boxed, and each getter passes them through DomainUtil to
 * return a primitive long or int.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

public class LoginByCodeResponse {
    private String code;
    private Long createdTime;
    private Integer status;
    private String url;
    private Integer userId;

    public String getCode() {
        return this.code;
    }

    public long getCreatedTime() {
        return DomainUtil.getSafeLong(this.createdTime);
    }

    public int getStatus() {
        return DomainUtil.getSafeInteger(this.status);
    }

    public String getUrl() {
        return this.url;
    }

    public int getUserId() {
        return DomainUtil.getSafeInteger(this.userId);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
