/*
 * Sends a cancelled dialog to the captured listener's onNegative, so cancelling is reported the
 * same way as the negative button in AlertDialogUtil$3.
 */
package com.elnoren.core.util;

import android.content.DialogInterface;

// Referenced classes of package com.elnoren.core.util:
//			AlertDialogUtil

class AlertDialogUtil$4 implements DialogInterface.OnCancelListener {

	private final AlertDialogUtil.Listener val$listener;

	AlertDialogUtil$4(AlertDialogUtil.Listener listener) {
		super();
		val$listener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialoginterface) {
		val$listener.onNegative(dialoginterface);
	}
}
