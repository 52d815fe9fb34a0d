/*
 * Unchecked error that carries a code and a message. When no message is given, the message is read
 * from a string resource chosen by the code: three codes map to their own resources and every
 * other code maps to a default one.
 */
package elearning.qsxt.common.user;

import android.text.TextUtils;

import elearning.CApplication;

class UserException extends Error {
    public int errorCode;
    public String errorMsg;

    public UserException(int errorCode) {
        this(errorCode, null);
    }

    /**
     * Resolved through the application context, so the text follows the app's current locale.
     */
    private String getResString(int stringId) {
        return CApplication.getAppContext().getString(stringId);
    }

    public UserException(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        if (TextUtils.isEmpty(errorMsg)) {
            switch (errorCode) {
                case -2147475456:
                    this.errorMsg = getResString(2131756581);
                    break;
                case -2147475455:
                    this.errorMsg = getResString(2131756582);
                    break;
                case -2147475453:
                    this.errorMsg = getResString(2131756583);
                    break;
                default:
                    this.errorMsg = getResString(2131755672);
                    break;
            }
        } else {
            this.errorMsg = errorMsg;
        }
    }
}
