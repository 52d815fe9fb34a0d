/*
 * Tracks system UI visibility for SystemUiHiderHoneycomb. If the new visibility shares any bit
 * with hideFlags, the UI counts as hidden; otherwise showFlags is applied again and the UI counts
 * as shown. Each change is reported to callback and recorded in visible.
 */
package com.elnoren.reader.phone.util;

import android.os.Build;
import android.view.View;

// Referenced classes of package com.elnoren.reader.phone.util:
//			SystemUiHiderHoneycomb

class SystemUiHiderHoneycomb$1 implements View.OnSystemUiVisibilityChangeListener {
	final SystemUiHiderHoneycomb this$0;

	SystemUiHiderHoneycomb$1(SystemUiHiderHoneycomb systemuihiderhoneycomb) {
		this$0 = systemuihiderhoneycomb;
	}

	@Override
	public void onSystemUiVisibilityChange(int i) {
		if ((this$0.hideFlags & i) != 0) {
			// Before Jelly Bean the action bar and status bar are hidden by hand
			if (Build.VERSION.SDK_INT < 16) {
				this$0.activity.getActionBar().hide();
				// 1024 is the window fullscreen flag, which hides the status bar.
				this$0.activity.getWindow().setFlags(1024, 1024);
			}
			this$0.callback.onVisibilityChange(false);
			this$0.visible = false;
		} else {
			this$0.contentView.setSystemUiVisibility(this$0.showFlags);
			if (Build.VERSION.SDK_INT < 16) {
				this$0.activity.getActionBar().show();
				// A value of 0 under the 1024 mask clears only the fullscreen bit and leaves the
				// other window flags as they are.
				this$0.activity.getWindow().setFlags(0, 1024);
			}
			this$0.callback.onVisibilityChange(true);
			this$0.visible = true;
		}
	}
}
