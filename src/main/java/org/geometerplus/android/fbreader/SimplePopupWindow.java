/*
 * Frame layout used as a popup panel; it consumes every touch so that touches never reach the
 * views beneath.
 */
package org.geometerplus.android.fbreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SimplePopupWindow extends FrameLayout {
	public SimplePopupWindow(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	public SimplePopupWindow(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public SimplePopupWindow(Context context) {
		super(context);
	}
	
	public void hide() {
		// Visibility changes are posted to the view's message queue, so callers off the UI thread
		// can use hide and show.
		post(new Runnable() {
			public void run() {
				setVisibility(GONE);
			}
		});
	}

	public void show() {
		post(new Runnable() {
			public void run() {
				setVisibility(VISIBLE);
			}
		});
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
