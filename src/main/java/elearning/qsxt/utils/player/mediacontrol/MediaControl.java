/*
 * A Vitamio MediaController that refuses to show while isLocked is true and returns false from
 * onTouchEvent, so it never consumes touches. It takes its density from App's screen parameters.
 */
package elearning.qsxt.utils.player.mediacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import elearning.qsxt.common.App;

import io.vov.vitamio.widget.MediaController;

public class MediaControl extends MediaController {

	/**
	 * Toggled together with the player activity's own isLocked flag when the lock button is
	 * pressed.
	 */
	public boolean isLocked = false;

	public MediaControl(Context context) {
		super(context);
	}

	public MediaControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void show(int timeout) {
		if (!isLocked) {
			super.show(timeout);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	protected float getDensity() {
		return App.getScreenParams().getDensity();
	}

	@Override
	protected void initControllerView(View v) {
		super.initControllerView(v);
	}
}
