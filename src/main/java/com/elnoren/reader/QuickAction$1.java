/*
 * Click listener for one quick-action item. It hands the item's container layout, not the clicked
 * view, to the caller's listener.
 */
package com.elnoren.reader;

import android.view.View;
import android.widget.LinearLayout;

// Referenced classes of package com.elnoren.reader:
//			QuickAction

class QuickAction$1 implements android.view.View.OnClickListener {
	private final View.OnClickListener val$listener;
	private final LinearLayout val$container;

	QuickAction$1(QuickAction quickaction, View.OnClickListener onclicklistener, LinearLayout linearlayout) {
		this$0 = quickaction;
		val$listener = onclicklistener;
		val$container = linearlayout;
	}

	final QuickAction this$0;

	@Override
	public void onClick(View view) {
		val$listener.onClick(val$container);
		// The popup is dismissed only after the callback returns, so the listener runs while the
		// popup is still showing.
		this$0.window.dismiss();
	}
}
