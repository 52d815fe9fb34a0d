// Stand-in for the FBReader library (popup container view): the panel the reader's menus are laid out in.
package org.geometerplus.android.fbreader;

import android.content.Context;
import android.util.AttributeSet;

public class NavigationWindow extends SimplePopupWindow {
	public NavigationWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NavigationWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NavigationWindow(Context context) {
		super(context);
	}
}
