/*
 * Builds a sign-in body in one of three shapes, chosen by constructor: name and password with type
 * fixed at 1, phone with a caller-given type and Validation, or a third-party recv value with a
 * caller-given type. Fields a constructor does not set stay null, so each shape carries only its
 * own credentials.
 */
package elearning.bean.request;

public class LoginRequest {
    private String name;
    private String phone;
    private String password;
    private String recv;
    private int type;
    private Validation validation;

    /**
     * Account (user name or phone) and password: type 1.
     */
    public LoginRequest(String name, String password) {
        this.name = name;
        this.password = password;
        // This shape always sends type 1; name may hold a user name or a phone number, while the
        // phone field stays null.
        this.type = 1;
    }

    /**
     * Phone and a validation code: type 2.
     */
    public LoginRequest(String phone, int type, Validation validation) {
        this.phone = phone;
        // The type is whatever the caller passes; this constructor does not check it against any
        // range.
        this.type = type;
        this.validation = validation;
    }

    /**
     * Third-party sign-in: recv is the code or open id that the other service returned.
     */
    public LoginRequest(String recv, int type) {
        // In this shape name, phone, password and validation all stay null, so recv and type are
        // the only values the body carries.
        this.recv = recv;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getRecv() {
        return recv;
    }

    public int getType() {
        return type;
    }

    public Validation getValidation() {
        return validation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRecv(String recv) {
        this.recv = recv;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValidation(Validation validation) {
        this.validation = validation;
    }
}
