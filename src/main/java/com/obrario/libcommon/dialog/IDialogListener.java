/*
 * Callbacks a dialog can report: confirm, cancel, dismiss and list item choice, with or without
 * the dialog.
 */
package com.obrario.libcommon.dialog;

import android.app.Dialog;

interface IDialogListener {
    void positive();

    void cancel();

    void onDismiss();

    void selectItem(int index, ListDialogBean data);

    void positive(Dialog dialog);

    void cancel(Dialog dialog);
}
