/*
 * Holds what a claim call returns: a token, a key, a URL and expiredTime as a long. The strings
 * stay null and expiredTime reads 0 until they are set.
 */
package elearning.bean.response;

public class ClaimResponse {
    private String token;
    private String key;
    private String url;
    private long expiredTime;

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }
}
