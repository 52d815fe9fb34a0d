/*
 * Plain mutable holder for one user's token, numeric id, email, phone and initial email; nothing
 * checks the values, and the only logic is the no-argument setInitialEmail, which fills the
 * initial email with a generated placeholder.
 */
package elearning.qsxt.train.mine.model;

public class CloudKFUser {
    private String kf5UserToken;
    private int kf5UserId;
    private String kf5Email;
    private String kf5Phone;
    private String initialEmail;

    public String getKf5UserToken() {
        return kf5UserToken;
    }

    public void setKf5UserToken(String kf5UserToken) {
        this.kf5UserToken = kf5UserToken;
    }

    public int getKf5UserId() {
        return kf5UserId;
    }

    public void setKf5UserId(int kf5UserId) {
        this.kf5UserId = kf5UserId;
    }

    public String getKf5Email() {
        return kf5Email;
    }

    public void setKf5Email(String kf5Email) {
        this.kf5Email = kf5Email;
    }

    public String getKf5Phone() {
        return kf5Phone;
    }

    public void setKf5Phone(String kf5Phone) {
        this.kf5Phone = kf5Phone;
    }

    public String getInitialEmail() {
        return initialEmail;
    }

    public void setInitialEmail(String initialEmail) {
        this.initialEmail = initialEmail;
    }

    /**
     * Overwrites any earlier value with the current epoch milliseconds followed by a fixed domain
     * suffix, so two calls within the same millisecond produce the same address.
     */
    public void setInitialEmail() {
        this.initialEmail = System.currentTimeMillis() +"@default.com";
    }
}
