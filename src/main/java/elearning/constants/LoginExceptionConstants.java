/*
 * Shared string keys for login error handling: a status key, a message key, an HTTP header name
 * and the access-token key.
 */
package elearning.constants;

public interface LoginExceptionConstants {

    public static final String STATUS_CODE_EXCEPTION = "statusCodeException";
    public static final String LOGIN_ERROR_MSG = "loginErrorMsg";
    public static final String WEB_HEADER_KEY = "Authorization-QS";
    public static final String USER_ACCESS_TOKEN = "accessToken";


}
