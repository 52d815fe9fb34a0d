/*
 * Relays the popup's dismissal to CustomPopupWindow's dismissListener. The field is read at
 * dismiss time, and if it is null the dismissal goes unreported.
 */
package com.elnoren.reader;

import android.widget.PopupWindow;

// Referenced classes of package com.elnoren.reader:
//			CustomPopupWindow

class CustomPopupWindow$2 implements PopupWindow.OnDismissListener {
	final CustomPopupWindow this$0;

	CustomPopupWindow$2(CustomPopupWindow custompopupwindow) {
		this$0 = custompopupwindow;
	}

	@Override
	public void onDismiss() {
		if (this$0.dismissListener != null)
			this$0.dismissListener.onDismissed();
	}
}
