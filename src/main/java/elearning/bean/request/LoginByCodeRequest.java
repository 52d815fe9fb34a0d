package elearning.bean.request;

public class LoginByCodeRequest {
    private String code;

    /**
     * code: the part of the scanned QR content after "code=".
     */
    public LoginByCodeRequest(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
