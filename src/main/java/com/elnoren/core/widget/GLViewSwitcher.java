package com.elnoren.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows one child screen's view at a time. showNext and showPrevious put the given view in place
 * of the current one; the listener hears when the switch is done.
 */
public class GLViewSwitcher extends FrameLayout {

	public interface ViewSwitchListener {
		void onSwitched(View current);
	}

	private boolean paused;

	public GLViewSwitcher(Context context) {
		super(context);
	}

	public GLViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * False when the view is already the one shown.
	 */
	public boolean showNext(View view, ViewSwitchListener listener) {
		return show(view, listener);
	}

	public boolean showPrevious(View view, ViewSwitchListener listener) {
		return show(view, listener);
	}

	private boolean show(View view, ViewSwitchListener listener) {
		if (view == null || (getChildCount() == 1 && getChildAt(0) == view)) {
			return false;
		}
		removeAllViews();
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (listener != null) {
			listener.onSwitched(view);
		}
		return true;
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}

	public boolean isPaused() {
		return paused;
	}
}
