/*
 * Holds a single user name, which stays null until setUserName runs.
 */
package elearning.bean.response;

public class BindIdentifyInfoResponse {
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
