package elearning.qsxt.utils.player.component;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.player.SlidePlayer;

import io.vov.vitamio.utils.StringUtils;

/**
 * Base class for slide players. It handles gestures on the overlay: a tap toggles controls, a
 * horizontal drag seeks, and a vertical drag changes volume on the right half or brightness on the
 * left half. It also owns the lock button.
 */
public abstract class ContentPlayer implements IContentPlayerAction,
		View.OnTouchListener {
	/**
	 * the player activity,you can get every component in the
	 * activity from the context;
	 */
	public SlidePlayer context;

	public Controler controler;

	/**
	 * values of the touch event
	 */
	// x,y value when the screen was pressed
	private int startX = 0, startY = 0;
	// width,height of the view
	private int fillX, fillY;
	// x,y value when the press leave the screen
	private int endX, endY;
	// the maximum distance of the press moved along x axis and y axis after it
	// was pressed
	private int maxX, maxY;
	// current voice value
	private int currentVolume;
	// current brightness value
	private float brightness;
	// current progress value
	private int currentProgerss;
	/**
	 * touch option for different orientation,0 for invalid, 1 for horizontal
	 * ,-1 for vertical.
	 */
	private int hasCharge;

	/**
	 * the view which add touch action
	 */
	public RelativeLayout playContentFg;

	public Slide slide;

	public boolean isLocked = false;

	/**
	 * control the animation of img&text
	 */
	public AnimationControler animationControler = new AnimationControler();

	private static final int HIDE_MSG = 0, HIDE_LOCK = 1;

	class AnimationControler {
		private long ANIMATION_DURATION = 400;
		private Animation showAnimation = null;
		private Animation hideAnimation = null;

		AnimationControler() {
			showAnimation = new AlphaAnimation(0, 1);

			showAnimation.setDuration(ANIMATION_DURATION);

			hideAnimation = new AlphaAnimation(1, 0);

			hideAnimation.setDuration(ANIMATION_DURATION);
		}

		void show(View view) {
			if (view.getVisibility() != View.VISIBLE) {
				view.startAnimation(showAnimation);
				view.setVisibility(View.VISIBLE);
			}
		}

		void hide(View view) {
			if (view.getVisibility() == View.VISIBLE) {
				view.startAnimation(hideAnimation);
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * HIDE_MSG hides the change text and HIDE_LOCK hides the lock button. Other codes are ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case HIDE_MSG:
				mChangeProgressMsg.setVisibility(View.GONE);
				break;
			case HIDE_LOCK:
				lockButton.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	private AudioManager audioManager;
	private int maxVolume;

	public ContentPlayer(Controler controler) {
		this.controler = controler;
		context = controler.context;
		slide = controler.slide;

		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		playContentFg = (RelativeLayout) context
				.findViewById(R.id.player_controler);

		progressBarLLayout = (RelativeLayout) context
				.findViewById(R.id.progressBarL_layout);
		progressBarSLayout = (RelativeLayout) context
				.findViewById(R.id.progressBarS_layout);

		playContentFg.setOnTouchListener(this);

		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		progressBarL = (ProgressBar) context.findViewById(R.id.progressBarL);
		progressBarL.setMax(80);

		progressBarS = (ProgressBar) context.findViewById(R.id.progressBarS);

		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Each step of the volume bar is one STREAM_MUSIC volume step.
		progressBarS.setMax(maxVolume);
		
		seekBar = (SeekBar) context.findViewById(R.id.player_video_seekBar);
		

		mChangeProgressMsg = (TextView) context
				.findViewById(R.id.change_progress);
		lockButton = (ImageButton) context.findViewById(R.id.player_lock_button);
		lockButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isLocked flips only after this branch, so a locked player unlocks here.
				if (isLocked) {
					lockButton.setImageResource(R.drawable.player_lock_unlocked);
					seekBar.setEnabled(true);
					controler.showControl();
				} else {
					lockButton.setImageResource(R.drawable.player_lock_locked);
					seekBar.setEnabled(false);
					controler.hideControl();
				}
				hideLockAfter2Sec();
				isLocked = !isLocked;

			}
		});

	}
	
	public void showLock(boolean isShow){
		if (isShow) {
			lockButton.setVisibility(View.VISIBLE);
			hideLockAfter2Sec();
		}else {
			hideLockImm();
		}
	}
	
	/**
	 * process the touch event of the screen
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While locked, every gesture is ignored. Lifting the finger only toggles the lock button.
		if (isLocked) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				showLock(lockButton.getVisibility() == View.GONE);
			}
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				getPressedInfo(event);
				// reset hasCharge
				hasCharge = 0;
				break;
			case MotionEvent.ACTION_UP:
				setActionPoint(event);
				// handle the action cause by touch event
				doActionUp();
				break;
			case MotionEvent.ACTION_MOVE:
				setActionPoint(event);
				/**
				 * chargeSlideOrientation should only do once after the touch
				 * event is performed
				 */
				if (hasCharge == 0) {
					// The direction is fixed by the first move that isn't exactly diagonal. Equal
					// distances leave it at 0, and the next move tries again.
					chargeSlideOrientation();
				} else {
					slideAction();
				}
				break;
			}
		}
		// The event is always consumed, because returning false on ACTION_DOWN would stop later
		// MOVE and UP events.
		return true;
	}

	private void doActionUp() {
		// Under 50 px on both axes counts as a tap.
		if (maxX < 50 && maxY < 50) {
			// do click event
			clicked();
		} else if (hasCharge == 1 && maxX >= 50 && !isControlShow()) {
			// A seek happens only for a horizontal drag while the controls are hidden.
			slideHorizontal();
			fastForward(lastPostion);
		}
		disMiss();
		// This clears the travel so the next gesture's tap test starts fresh.
		maxX = 0;
		maxY = 0;

	}

	private void fastForward(int timePoint) {
		int targetTime = resetTagTime(timePoint);
		// lastPostion is already clamped, so a drag to the slide's end finishes the activity
		// instead of playing.
		if (targetTime == controler.slide.getDuration()) {
			controler.finishActivity();
		} else {
			controler.play(timePoint);
		}
	}

	/**
	 * Clamps to the range [0, duration].
	 */
	private int resetTagTime(int target) {
		int duration = controler.slide.getDuration();
		if (target > duration) {
			target = duration;
		} else if (target < 0) {
			target = 0;
		}
		return target;
	}

	private boolean isControlShow() {
		// Control visibility is read from the lock button.
		return lockButton.getVisibility() == View.VISIBLE;
	}

	private void setActionPoint(MotionEvent event) {
		endY = (int) event.getY();
		endX = (int) event.getX();
		// These track the largest travel so far. Dragging 80 px out and back is still not a tap.
		maxX = Math.max(maxX, Math.abs(endX - startX));
		maxY = Math.max(maxY, Math.abs(endY - startY));
	}

	/**
	 * to decide what orientation should the slide action do according to the
	 * touch posture
	 * 
	 */
	private void chargeSlideOrientation() {
		// For example, dx 30 and dy 10 give 20, which is horizontal.
		int dis = Math.abs(endX - startX) - Math.abs(endY - startY);
		if (dis > 0) {
			hasCharge = 1;
		} else if (dis < 0) {
			hasCharge = -1;
		}
	}

	private void slideAction() {
		if (!isControlShow()) {
			if (hasCharge == -1) {
				slideVertical();
			} else if (hasCharge == 1) {
				slideHorizontal();
			}
		}

	}


	private int lastPostion;

	/**
	 * do the slide action on the horizontal orientation,actions should be
	 * performed on the progress bar
	 * 
	 */
	private void slideHorizontal() {
		if (maxX >= 50) {
			// A drag across the full overlay width moves 50 000 progress units from the value at
			// touch-down. For example, 200 px on a 1000 px overlay adds 10 000.
			lastPostion = (int) (currentProgerss + (float) ((endX - startX) * 50000)
					/ fillX);
			lastPostion = resetTagTime(lastPostion);
			showChangeMsg(StringUtils.generateTime(lastPostion)
					+ "/"
					+ StringUtils.generateTime(seekBar.getMax()), 0);
		}
	}

	private float changeNO;

	/**
	 * do the slide action on the vertical orientation according to the end
	 * point,actions should eliminate the start touch point
	 * 
	 * decide whether it is the changing of voice or brightness according to the
	 * start touch point
	 * 
	 */
	private void slideVertical() {
		if (maxY >= 50) {
			if (isRightPressed) {
				// This uses integer division. With 15 volume steps and a height of 1000, dragging
				// up 300 px adds 4 steps. Y grows downward, so an upward drag is positive.
				changeNO = (startY - endY) * maxVolume / fillY;
				changeVoice((int) (currentVolume + changeNO));
			} else {
				changeNO = (float) (startY - endY) / fillY;
				// -1 means the window follows the system brightness, which is treated as full 1.0.
				// A drag across the full height changes brightness by 1.0.
				if (brightness == -1) {
					brightness = 1f;
				}
				changeAppBrightness(context, brightness + changeNO);
			}
		}
	}

	/**
	 * perform the action when the screen was clicked
	 */
	private void clicked() {
		showLock(lockButton.getVisibility() == View.GONE);
		controler.toggleControl();
		if (isControlShow()) {
			handler.removeMessages(HIDE_MSG);
			handler.sendEmptyMessage(HIDE_MSG);
		}
	}

	private boolean isLeftPressed, isRightPressed;

	private SeekBar seekBar;

	private TextView mChangeProgressMsg;

	private RelativeLayout progressBarLLayout;
	private RelativeLayout progressBarSLayout;
	private ProgressBar progressBarL;
	private ProgressBar progressBarS;

	protected ImageButton lockButton;

	/**
	 * get the info when screen was pressed
	 * 
	 * @param event
	 */
	private void getPressedInfo(MotionEvent event) {
		startX = (int) event.getX();
		startY = (int) event.getY();
		fillX = playContentFg.getWidth();
		fillY = playContentFg.getHeight();

		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		brightness = context.getWindow().getAttributes().screenBrightness;
		// A press on the right half drives volume and a press on the left half drives brightness.
		if (startX > fillX / 2) {
			isRightPressed = true;
		} else {
			isLeftPressed = true;
		}
		currentProgerss = seekBar.getProgress();
	}

	private void changeVoice(int voice) {
		// The raw value goes to AudioManager. The clamp below only shapes the percentage shown, so
		// 10 of 15 shows 66%.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voice, 0);
		if (voice > maxVolume) {
			voice = maxVolume;
		} else if (voice < 0) {
			voice = 0;
		}
		showVolumesChanging(voice * 100 / maxVolume);
	}

	/**
	 * show the dialog for displaying brightness changing
	 * 
	 * @param brightness
	 */
	private void showBrightnessChanging(float brightness) {
		showChangeMsg((int) (brightness * 100) + "%", R.drawable.brightness);
	}

	/**
	 * show the dialog for displaying voice changing
	 */
	private void showVolumesChanging(int voice) {
		showChangeMsg(voice + "%", R.drawable.icon_sound);
	}

	/**
	 * change the default brightness of app and you can get the current system
	 * brightness value by the following code: get the value by using code
	 * "float brightness = getWindow().getAttributes().screenBrightness;" and
	 * change it by using code
	 * "lp.screenBrightness=brightness(should be written in decimal)"
	 * 
	 * @param context
	 *            the context of activity which can provide us windows
	 * @param brightness
	 *            the brightness you want to set
	 * */
	private void changeAppBrightness(Context context, float brightness) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		// Brightness is kept within 0.2 to 1, so a drag can never black out the screen.
		if (brightness >= 1f) {
			brightness = 1f;
		} else if (brightness <= 0.2f) {
			brightness = 0.2f;
		}
		lp.screenBrightness = brightness;
		((Activity) context).getWindow().setAttributes(lp);
		showBrightnessChanging(brightness);
	}

	/**
	 * dismiss the floating dialog,mostly on the end of the touch action
	 */
	private void disMiss() {
		disMissMsg();
		// These flags are cleared before the fade starts, so both bars are gone when it ends
		// unless a new press sets a flag first.
		isRightPressed = false;
		isLeftPressed = false;
		Animation animation = new AlphaAnimation(1, 0);
		animation.setDuration(500);
		animation.setFillAfter(false);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (!isLeftPressed) {
					progressBarLLayout.setVisibility(View.GONE);
				}
				if (!isRightPressed) {
					progressBarSLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});
		animation.start();
		if (progressBarLLayout.getVisibility() == View.VISIBLE) {
			progressBarLLayout.startAnimation(animation);
		}
		if (progressBarSLayout.getVisibility() == View.VISIBLE) {
			progressBarSLayout.startAnimation(animation);
		}
	}

	/**
	 * This only cancels a pending HIDE_LOCK. Nothing here schedules one.
	 */
	private void hideLockAfter2Sec(){
		handler.removeMessages(HIDE_LOCK);
	}
	private void hideLockImm(){
		handler.removeMessages(HIDE_LOCK);
		handler.sendEmptyMessage(HIDE_LOCK);
	}
	
	private void showChangeMsg(String msg, int resId) {
		// This cancels any pending hide, so the text stays up throughout a drag.
		handler.removeMessages(HIDE_MSG);
		mChangeProgressMsg.setText(msg);
		mChangeProgressMsg.setCompoundDrawablesWithIntrinsicBounds(resId, 0,
				0, 0);
		mChangeProgressMsg.setVisibility(View.VISIBLE);
	}
	private void disMissMsg() {
		handler.removeMessages(HIDE_MSG);
		// The change text disappears 2 s after the gesture ends.
		handler.sendEmptyMessageDelayed(HIDE_MSG, 2000);
	}

	/**
	 * false means GONE, not INVISIBLE. A null view is ignored.
	 */
	public void setVisibility(View view, boolean visibile) {
		if (view != null) {
			if (visibile)
				view.setVisibility(View.VISIBLE);
			else
				view.setVisibility(View.GONE);
		}
	}

}
