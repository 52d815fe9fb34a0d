/*
 * Callback pair for reacting when a given dialog is shown and dismissed.
 */
package elearning.qsxt.utils.util.dialog;

import android.app.Dialog;

public interface DialogLifecycleListener {

    void onShow(Dialog dialog);

    void onDismiss(Dialog dialog);
}
