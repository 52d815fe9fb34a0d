package elearning.bean.request;

public class ResetPasswordRequest {
    private String phone;
    private String newPassword;
    private String oldPassword;
    private Validation validation;

    public ResetPasswordRequest() {
    }

    /**
     * A new password for the signed-in owner of the account.
     */
    public ResetPasswordRequest(String phone, String newPassword) {
        this.phone = phone;
        this.newPassword = newPassword;
    }

    /**
     * A forgotten password: the account, the new password and the code sent for sessionId.
     */
    public ResetPasswordRequest(String phone, String newPassword, int validType, String sessionId, String validCode) {
        this.phone = phone;
        this.newPassword = newPassword;
        this.validation = new Validation(validType, sessionId, validCode);
    }

    /**
     * A signed-in user changing the password: the old one proves the change.
     */
    public static ResetPasswordRequest withOldPassword(String newPassword, String oldPassword) {
        ResetPasswordRequest request = new ResetPasswordRequest();
        request.newPassword = newPassword;
        request.oldPassword = oldPassword;
        return request;
    }

    public String getPhone() {
        return phone;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public Validation getValidation() {
        return validation;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setValidation(Validation validation) {
        this.validation = validation;
    }
}
