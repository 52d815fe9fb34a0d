/*
 * Dialog button handler: whichever button is pressed, it reads the EditText's current text and
 * passes it to the callback's onMailEntered.
 */
package com.gartetor.scholarship.widget;

import android.content.DialogInterface;
import android.widget.EditText;

class CompleteEmailDialogClickListener implements DialogInterface.OnClickListener {
	
	private final EditText etMail;
	private final CompleteEmailDialog.CallBack callBack;
	
	CompleteEmailDialogClickListener(EditText etMail, CompleteEmailDialog.CallBack callBack) {
		this.etMail = etMail;
		this.callBack = callBack;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The which argument is ignored, so every button, including a negative one, reports the
		// entered text.
		String mail = etMail.getText().toString(); 
		this.callBack.onMailEntered(mail);
	}

}
