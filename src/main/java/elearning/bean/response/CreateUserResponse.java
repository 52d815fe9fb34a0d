/*
 * Returns a new account's token, key and numeric userId; userId reads 0 until it is set, while
 * token and key start null.
 */
package elearning.bean.response;

public class CreateUserResponse {
    private String token;
    private String key;
    private int userId;

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }

    public int getUserId() {
        return userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
