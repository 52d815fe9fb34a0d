/*
 * Builds an unchecked error that carries a numeric code and a user-facing message. When no message
 * is supplied, the constructor picks a localized string from the app's resources by code, so the
 * application context must be available when the error is constructed.
 */
package elearning.qsxt.utils.misc;

import android.text.TextUtils;

import elearning.CApplication;
import elearning.disposable.R;

/**
 * Subclassing Error rather than Exception means a catch (Exception e) block does not intercept it.
 */
public class ApiError extends Error {
    public int errorCode;
    public String errorMsg;

    public ApiError(int errorCode) {
        this(errorCode, null);
    }

    private String resolveMessage(int resId) {
        return CApplication.getAppContext().getString(resId);
    }

    public ApiError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        // Null and empty messages are both treated as missing. Three codes have their own strings,
        // and every other code falls back to server_busy.
        if (TextUtils.isEmpty(errorMsg)) {
            switch (errorCode) {
                case -2147475456:
                    this.errorMsg = resolveMessage(R.string.error_entry_again);
                    break;

                case -2147475455:
                    this.errorMsg = resolveMessage(R.string.error_token_expired);
                    break;

                case -2147475453:
                    this.errorMsg = resolveMessage(R.string.error_entry_again_2);
                    break;

                default:
                    this.errorMsg = resolveMessage(R.string.server_busy);
                    break;
            }
        } else {
            this.errorMsg = errorMsg;
        }
    }
}
