/*
 * Forwards a dialog button click to the captured AlertDialogUtil.Listener's onPositive, passing
 * the dialog along and ignoring which button index was clicked.
 */
package com.elnoren.core.util;

import android.content.DialogInterface;

// Referenced classes of package com.elnoren.core.util:
//			AlertDialogUtil

class AlertDialogUtil$2 implements DialogInterface.OnClickListener {

	private final AlertDialogUtil.Listener val$listener;

	AlertDialogUtil$2(AlertDialogUtil.Listener listener) {
		super();
		val$listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		val$listener.onPositive(dialoginterface);
	}
}
