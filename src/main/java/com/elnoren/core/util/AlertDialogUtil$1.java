/*
 * Dialog button handler that cancels the dialog it was clicked in, whichever button it was.
 */
package com.elnoren.core.util;

import android.content.DialogInterface;

class AlertDialogUtil$1 implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.cancel();
	}
}
