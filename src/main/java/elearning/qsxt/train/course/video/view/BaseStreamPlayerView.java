/*
 * Turns touch gestures on a player view into volume, brightness and seek changes, leaving feedback
 * display and the actual seek to subclasses through abstract hooks. A press records the start
 * point, the current music-stream volume, the window brightness and which half of the screen was
 * touched. The first move that travels more along one axis than the other fixes the gesture as
 * horizontal or vertical. Later moves apply that gesture live. On release, travel under MAX_POINT
 * pixels on both axes counts as a tap; otherwise a horizontal gesture commits a seek. Either way
 * the subclass dismisses its feedback and the travel maxima are reset.
 */
package elearning.qsxt.train.course.video.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import elearning.qsxt.common.App;

/**
 * @类功能描述: 视频播放，手势滑动， 手势状态改变
 */
public abstract class BaseStreamPlayerView extends LinearLayout {

	private AudioManager audioManager;
	private int maxVolume, currentVolume;
	private float brightness;
	/**
	 * maxX and maxY are the largest distances from the press point reached on each axis so far;
	 * only doActionUp sets them back to zero.
	 */
	private int fillX, fillY, maxX = 0, maxY = 0;
	/**
	 * Last seek target in milliseconds computed by slideHorizontal; doActionUp passes it to
	 * fastForward on release.
	 */
	private float changeNO;
	private int startX;
	private int startY;
	private int endX;
	private int endY;
	/**
	 * Gesture direction: 0 not yet decided, 1 horizontal, -1 vertical; cleared on every press.
	 */
	private int hasCharge;
	private boolean isLeftPressed;
	private Activity activity;
	protected boolean isLocked = false;

	public BaseStreamPlayerView(Activity activity) {
		super(activity);
		this.activity = activity;
		init();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getPressedInfo(event);
			hasCharge = 0;
			break;
		case MotionEvent.ACTION_UP:
			setActionPoint(event);
			doActionUp();
			break;
		case MotionEvent.ACTION_MOVE:
			setActionPoint(event);
			if (hasCharge == 0) {
				chargeSlideOrientation();
			} else {
				slideAction();
			}
			break;
		}
		// Consuming every event, including ACTION_DOWN, keeps the following MOVE and UP events
		// coming to this view.
		return true;
	}

	protected void doActionUp() {
		// A tap means neither axis ever moved 50 pixels or more, e.g. a 30 px wobble still calls
		// clicked().
		if (maxX < MAX_POINT && maxY < MAX_POINT) {
			clicked();
		} else if (!isLocked && hasCharge == 1 && maxX >= MAX_POINT && !isControlShow()) {
			slideHorizontal();
			fastForward((long) changeNO);
		}

		disMiss();
		maxX = 0;
		maxY = 0;
	}

	protected abstract void clicked();

	protected abstract boolean isControlShow();

	protected abstract void showVolumesChanging(int i);

	protected abstract void showProgressChanging(float changeNO);

	protected abstract void showBrightnessChanging(float changeBN);

	protected abstract void fastForward(long timePoint);

	protected abstract void disMiss();

	private void init() {
		audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		fillX = App.getScreenParams().getWidth();
		fillY = App.getScreenParams().getHeight();
	}

	private void setActionPoint(MotionEvent event) {
		endY = (int) event.getY();
		endX = (int) event.getX();
		maxX = Math.max(maxX, Math.abs(endX - startX));
		maxY = Math.max(maxY, Math.abs(endY - startY));
	}

	private void chargeSlideOrientation() {
		// Equal travel on both axes (dis 0) leaves hasCharge at 0, so the next move tries again to
		// pick a direction.
		int dis = Math.abs(endX - startX) - Math.abs(endY - startY);
		if (dis > 0) {
			hasCharge = 1;
		} else if (dis < 0) {
			hasCharge = -1;
		}
	}

	private void slideAction() {
		if (!isLocked && !isControlShow()) {
			if (hasCharge == -1) {
				slideVertical();
			} else if (hasCharge == 1) {
				slideHorizontal();
			}
		}
	}

	private void slideVertical() {
		if (maxY >= MAX_POINT) {
			if (isLeftPressed) {
				// Swiping up 480 px on a 1920 px tall screen gives +0.25 brightness; a window
				// value of -1 (follow the system) is first treated as full brightness 1.
				float changeNO = (float) (startY - endY) / fillY;
				if (brightness == -1f) {
					brightness = 1;
				}
				changeAppBrightness(brightness + changeNO);
			} else {
				// Integer arithmetic before conversion: a 960 px upward swipe with maxVolume 15
				// and fillY 1920 gives 7 steps; a downward swipe gives a negative change.
				float changeNO = (startY - endY) * maxVolume / fillY;
				changeVoice((int) (currentVolume + changeNO));
			}
		}
	}

	/**
	 * 获取点击状态值
	 */
	private void getPressedInfo(MotionEvent event) {
		startX = (int) event.getX();
		startY = (int) event.getY();
		fillX = App.getScreenParams().getWidth();
		fillY = App.getScreenParams().getHeight();
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		brightness = activity.getWindow().getAttributes().screenBrightness;
		// Left half of the screen controls brightness, right half controls volume.
		isLeftPressed = startX <= fillX / 2 ? true : false;
	}

	/**
	 * 视频文件左右滑动
	 */
	private void slideHorizontal() {
		if (maxX >= MAX_POINT) {
			// A swipe across the full screen width moves 50,000 ms from the current position; 540
			// px on a 1080 px screen adds 25,000 ms, and a leftward swipe subtracts.
			changeNO = getCurPostion() + (float) ((endX - startX) * 50000) / fillX;
			showProgressChanging(changeNO);
		}
	}

	/**
	 * 改变应用的亮度
	 * 
	 * @param brightness
	 */
	private void changeAppBrightness(float brightness) {
		// Clamped to 0.2–1.0, so a swipe can never make the window fully dark.
		if (brightness >= 1.0f) {
			brightness = 1.0f;
		} else if (brightness <= 0.2f) {
			brightness = 0.2f;
		}
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = brightness;
		activity.getWindow().setAttributes(lp);
		showBrightnessChanging(brightness);
	}

	/**
	 * 改变音量大小
	 */
	private void changeVoice(int voice) {
		if (voice > maxVolume) {
			voice = maxVolume;
		} else if (voice < 0) {
			voice = 0;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voice, 0);
		// Reported as a percentage of the maximum; level 7 of 15 shows as 46.
		showVolumesChanging(voice * 100 / maxVolume);
	}

	public abstract long getCurPostion();

	/**
	 * Travel in pixels that separates a tap from a slide and that a slide must reach before it
	 * takes effect.
	 */
	private static final int MAX_POINT = 50;
}
