/*
 * Describes a failure for display. The fluent setters each return this, so a caller can chain the
 * error type, the message and the show type. getErrorMsg later falls back to a string resource
 * chosen by the error type when no message was set. The application context is taken once, when
 * the object is built.
 */
package elearning.bean.response;

import android.content.Context;
import android.text.TextUtils;

import elearning.CApplication;
import elearning.disposable.R;

public class ErrorResponse{
    public enum ErrorType {
        NET_ERROR,
        API_ERROR,
        NO_DATA
    }
    public enum ShowType {
        TOAST,
        VIEW
    }
    private final Context context = CApplication.getAppContext();
    private ErrorType errorType;
    private String errorMsg;
    private ShowType showType;

    public ErrorResponse erroType(ErrorType errorType) {
        this.errorType = errorType;
        return this;
    }

    public ErrorResponse errorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public String getErrorMsg() {
        // Only a null or empty message triggers the fallback, and errorType must then be set,
        // because a switch on a null enum throws NullPointerException.
        if (TextUtils.isEmpty(errorMsg)) {
            switch (errorType) {
                case NET_ERROR:
                    return context.getString(R.string.error_network);
                case API_ERROR:
                    return context.getString(R.string.error_api);
                case NO_DATA:
                    return context.getString(R.string.no_data_error);
                default:
                    break;
            }
        }
        return errorMsg;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public ShowType getShowType() {
        return showType;
    }

    public ErrorResponse showType(ShowType showType) {
        this.showType = showType;
        return this;
    }

    /**
     * Resolves the resource right away through the app context, so the stored message is plain
     * text from here on.
     */
    public ErrorResponse errorMsg(int strId){
        errorMsg = CApplication.getAppContext().getString(strId);
        return this;
    }
}
