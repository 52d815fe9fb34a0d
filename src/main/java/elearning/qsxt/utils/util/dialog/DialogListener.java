/*
 * Callbacks for a two-button dialog, each given the dialog to close.
 */
package elearning.qsxt.utils.util.dialog;

import android.app.Dialog;

public interface DialogListener {
    void positive(Dialog dialog);

    void cancel(Dialog dialog);
}
