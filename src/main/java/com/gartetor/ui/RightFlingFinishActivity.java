/*
 * Base Activity that closes itself on a rightward fling and plays a scale-in-left/slide-out-right
 * transition whenever it finishes. onCreate installs a GestureDetector whose listener calls
 * ActivityCloser.close. dispatchTouchEvent offers every touch to that detector before the view
 * hierarchy sees it.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elnoren.core.DefaultActivity;
import com.elnoren.core.ResourceUtil;
import com.gartetor.util.ActivityCloser;
import com.gartetor.util.MyGestureListener;

/**
 * 支持右滑关闭Activity的Activity基类
 */
public class RightFlingFinishActivity extends DefaultActivity {

	protected GestureDetector gestureDetector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setGestureDetector(new GestureDetector(this, new MyGestureListener(this) {
			@Override
			public void onFling2RightDetected() {
				ActivityCloser.close(RightFlingFinishActivity.this);
			}
		}));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// When the detector reports an event as handled, child views never receive it.
		// getGestureDetector() must not be null here; onCreate sets it before any touch can
		// arrive.
		if (getGestureDetector().onTouchEvent(event)) {
			return true;
		} else {
			return super.dispatchTouchEvent(event);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(ResourceUtil.getIdentifier(this, "anim", "scale_in_left"), ResourceUtil.getIdentifier(this, "anim", "slide_out_right"));
	}
	
	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so this animation pair replaces the default close animation.
		overridePendingTransition(ResourceUtil.getIdentifier(this, "anim", "scale_in_left"), ResourceUtil.getIdentifier(this, "anim", "slide_out_right"));
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

}
