package com.elnoren.reader;

import android.view.MotionEvent;
import android.view.View;

// Referenced classes of package com.elnoren.reader:
//			CustomPopupWindow

class CustomPopupWindow$1 implements android.view.View.OnTouchListener {
	final CustomPopupWindow this$0;

	CustomPopupWindow$1(CustomPopupWindow custompopupwindow) {
		this$0 = custompopupwindow;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		boolean flag;
		// ACTION_OUTSIDE: a touch outside the popup dismisses it
		if (motionevent.getAction() == 4) {
			this$0.window.dismiss();
			flag = true;
		} else {
			flag = false;
		}
		// Only outside touches are consumed. Returning false leaves every other action to the
		// popup's normal touch handling.
		return flag;
	}
}
