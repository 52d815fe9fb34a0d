/*
 * Implements every IDialogListener callback as a no-op, so a subclass overrides only the callbacks
 * it needs. It is also the only public type here, because IDialogListener is package-private.
 */
package com.obrario.libcommon.dialog;

import android.app.Dialog;

public class DialogListener implements IDialogListener {
    @Override
    public void positive() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void selectItem(int index, ListDialogBean data) {

    }

    @Override
    public void positive(Dialog dialog) {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void cancel(Dialog dialog) {

    }

}
