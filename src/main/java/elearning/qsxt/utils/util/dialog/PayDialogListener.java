/*
 * Callbacks for a payment dialog's three choices, each passed that dialog.
 */
package elearning.qsxt.utils.util.dialog;

import android.app.Dialog;

public interface PayDialogListener {

    void gotoWechat(Dialog dialog);

    void gotoZhifubao(Dialog dialog);

    void gotoActivation(Dialog dialog);
}
