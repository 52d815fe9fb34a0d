/*
 * Carries a new account's phone, password and the Validation for that phone, each null until its
 * setter runs; the password is stored exactly as given.
 */
package elearning.bean.request;

public class CreateUserRequest {
    private String phone;
    private String password;
    private Validation validation;

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public Validation getValidation() {
        return validation;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setValidation(Validation validation) {
        this.validation = validation;
    }
}
