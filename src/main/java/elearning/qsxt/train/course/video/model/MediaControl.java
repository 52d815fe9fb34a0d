/*
 * Vitamio MediaController subclass that can be locked against showing, ignores touches on itself,
 * takes screen density from App and wires a full-screen button.
 */
package elearning.qsxt.train.course.video.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;

import io.vov.vitamio.widget.MediaController;

public class MediaControl extends MediaController {
	protected ImageButton mFullScreenButton;
	protected View.OnClickListener mFullScreenListener;
	public boolean isLocked = false;
	
	public MediaControl(Context context) {
		super(context);
	}

	public MediaControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void show(int timeout) {
		// While isLocked is true, show requests are dropped, so the controls stay hidden.
		if (!isLocked)
			super.show(timeout);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves every touch unconsumed by the controller.
		return false;
	}

	@Override
	protected float getDensity() {
		return App.getScreenParams().getDensity();
	}

	@Override
	protected void initControllerView(View v) {
		super.initControllerView(v);
		// The listener is attached at this point, so setFullScreenListener must be called before
		// the controller view is initialized.
		mFullScreenButton = (ImageButton)findViewById(R.id.mediacontroller_full_screen);
		mFullScreenButton.setOnClickListener(mFullScreenListener);
	}
	
	public void setFullScreenListener(View.OnClickListener onClickListener) {
		this.mFullScreenListener = onClickListener;
	}
	
	public void setFullScreenBtn(boolean isFullScreen) {
		// Requires initControllerView to have run, because mFullScreenButton stays null until
		// then.
		mFullScreenButton.setImageResource(isFullScreen ? R.drawable.exit_full_screen : R.drawable.enlarge);
	}
}
