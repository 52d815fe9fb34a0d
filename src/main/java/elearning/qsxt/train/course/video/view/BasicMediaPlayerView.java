/*
 * Playback view on a Vitamio VideoView that inflates the subclass's layout, wires player callbacks
 * and the back and download buttons, and implements the gesture-feedback hooks with a text
 * message. Each feedback call shows the message at once, and disMiss hides it 2 seconds after the
 * gesture ends. Playback begins in onPrepared, which sizes the video, starts it and hides the
 * spinning loading image. Toggling full screen flips the flag, asks the VideoActivity to change
 * orientation, restyles the title bar and resizes the video's parent. Seek previews are clamped to
 * the duration and shown as mm:ss; fastForward, clicked and onCompletion do nothing here.
 */
package elearning.qsxt.train.course.video.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.train.course.video.activity.VideoActivity;
import elearning.qsxt.utils.config.ScreenParams;
import elearning.qsxt.utils.util.ListUtil;
import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

/**
 * @类功能描述: 播放视频，操作视频
 */
public abstract class BasicMediaPlayerView extends BaseStreamPlayerView
		implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		VideoView.OnScreenSizeChangedListener, MediaPlayer.OnPreparedListener {

	protected boolean isFullScreen = false;
	protected ImageView mBack, mDownload;
	protected TextView mChangeProgressMsg, mTitle;
	protected RelativeLayout mTitleBar, mVideoViewParent,
			mLiveVideoView, mLoadingContainer;
	protected VideoView mVideoView;
	private ImageView mLoadingImg;
	protected boolean isPrepared = false;
	protected VideoActivity activity;
	protected static final int HIDE_MSG = 1;
	/**
	 * Handles only HIDE_MSG, which hides the change message; other codes are ignored.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case HIDE_MSG:
				mChangeProgressMsg.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	public BasicMediaPlayerView(VideoActivity activity) {
		super(activity);
		this.activity = activity;
		// The layout must be inflated before init, because initView looks its views up in it;
		// getContentViewResId runs during construction, before subclass fields are set.
		LayoutInflater.from(activity).inflate(getContentViewResId(), this);
		init();
	}
	
	protected abstract int getContentViewResId();

	private void init() {
		initVitamio();
		initView();
		addListener();
	}

	private void initVitamio() {
		// Vitamio.isInitialized runs as a worker task under this class's simple name, so
		// construction continues without waiting for it.
		ThreadProvider.getInstance().scheduleTask(
				BasicMediaPlayerView.class.getSimpleName(), new WorkerTask() {
					@Override
					public void run() {
						Vitamio.isInitialized(activity);

					}
				});
	}

	protected void initView() {
		mLoadingContainer = (RelativeLayout) findViewById(R.id.loading_container);
		mLoadingImg = (ImageView) findViewById(R.id.loading_img);
		
		
		mLiveVideoView = (RelativeLayout) findViewById(R.id.live_view);
		mVideoViewParent = (RelativeLayout) findViewById(R.id.vitamio_parent);
		mVideoView = (VideoView) findViewById(R.id.vitamio);
		
		mTitleBar = (RelativeLayout) findViewById(R.id.player_title_bar);
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.player_title);
		mDownload = (ImageView) findViewById(R.id.download);
		mChangeProgressMsg = (TextView) findViewById(R.id.change_progress);
		// The VideoView starts hidden.
		mVideoView.setVisibility(View.GONE);
	}

	private void addListener() {
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnScreenSizeChangedListener(this);
		mBack.setOnClickListener(this);
		mDownload.setOnClickListener(this);
	}

	public void setDownloadClickable(boolean isClickable) {
		mDownload.setClickable(isClickable);
	}

	public boolean isFullScreen() {
		return isFullScreen;
	}

	public void changeScreen() {
		isFullScreen = !isFullScreen;
		changeSceenAction();
	}

	/**
	 * Leaves full screen first so the activity orientation and layout are put back, then hides and
	 * stops the player; isPrepared stays false until the next onPrepared.
	 */
	public void stop() {
		isPrepared = false;
		if (isFullScreen) {
			changeScreen();
		}
		if (mVideoView != null) {
			mVideoView.setVisibility(View.GONE);
			mVideoView.stopPlayback();
		}
	}

	public void changeSceenAction() {
		activity.setVideoOrientation(isFullScreen);
		changeTitleBarView();
		// The title bar is hidden after every toggle, whichever mode is entered.
		mTitleBar.setVisibility(View.GONE);
		setVideoLayout();
	}

	public void changeTitleBarView() {
		if (isFullScreen) {
			mTitleBar.setBackgroundColor(Color.parseColor("#cc000000"));
			mBack.setImageResource(R.drawable.button_show_off);
			mDownload.setImageResource(R.drawable.classification);
			mDownload.setClickable(false);
			mTitle.setVisibility(View.VISIBLE);
		} else {
			mTitleBar.setBackgroundColor(Color.parseColor("#00000000"));
			mBack.setImageResource(R.drawable.back_play);
			mDownload.setImageResource(R.drawable.download_play);
			mDownload.setClickable(true);
			mTitle.setVisibility(View.GONE);
		}
	}

	public void setVideoLayout() {
		// Skipped while the video width is still 0, which also keeps the division below from
		// dividing by zero.
		if (mVideoView.getVideoWidth() != 0) {
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mVideoViewParent
					.getLayoutParams();
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			if (isFullScreen) {
				linearParams.width = dm.widthPixels;
				linearParams.height = dm.heightPixels;
				mVideoView.setVideoLayout(2, 0,
						dm.widthPixels, dm.heightPixels);
			} else {
				linearParams.width = dm.widthPixels;
				// Keeps the video's aspect ratio at full width: a 1280x720 video on a 1080 px wide
				// display gets a 607 px tall parent.
				linearParams.height = dm.widthPixels
						* mVideoView.getVideoHeight() / mVideoView.getVideoWidth();
				mVideoView.setVideoLayout(1, 0,
						dm.widthPixels, linearParams.height);
			}
			mVideoViewParent.setLayoutParams(linearParams);
		}
	}

	@Override
	protected void clicked() {
	}

	@Override
	protected void disMiss() {
		mHandler.removeMessages(HIDE_MSG);
		// Replacing any pending hide keeps the message up for 2000 ms after the last release
		// rather than the first.
		mHandler.sendEmptyMessageDelayed(HIDE_MSG, 2000);
	}

	private void showChangeMsg(String msg, int resId) {
		// Cancels a pending hide so a message shown during a new gesture is not cut off by an
		// earlier timer.
		mHandler.removeMessages(HIDE_MSG);
		mChangeProgressMsg.setText(msg);
		mChangeProgressMsg.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0,
				0);
		mChangeProgressMsg.setVisibility(View.VISIBLE);
	}

	@Override
	public long getCurPostion() {
		return mVideoView.getCurrentPosition();
	}

	@Override
	protected void fastForward(long timePoint) {
	}

	@Override
	protected void showBrightnessChanging(float brightness) {
		// A brightness of 0.35 is shown as "35%".
		showChangeMsg((int) (brightness * 100) + "%", R.drawable.brightness);
	}

	@Override
	protected void showProgressChanging(float changeNO) {
		// The raw target is clamped to the video length, so the preview reads like "01:05/10:00"
		// even when the swipe overshoots.
		long target = resetTagTime((long) changeNO);
		showChangeMsg(formatTime(target, mVideoView.getDuration()), 0);
	}

	@Override
	protected void showVolumesChanging(int voice) {
		showChangeMsg(voice + "%", R.drawable.icon_sound);
	}

	@Override
	protected boolean isControlShow() {
		return false;
	}

	@Override
	public void onClick(View view) {
		// Back leaves full screen when in it; otherwise it pauses and closes the activity.
		if (view == mBack) {
			if (isFullScreen) {
				changeScreen();
			} else {
				mVideoView.pause();
				activity.finish();
			}
		}
		if (view == mDownload) {
			// Download opens only when the static video list on VideoActivity has entries, pausing
			// playback first.
			if (!ListUtil.isEmpty(VideoActivity.mVideoList)) {
				mVideoView.pause();
				activity.turnToDownloadActivity();
			}
		}
	}

	@Override
	public void onPrepared(io.vov.vitamio.MediaPlayer mp) {
		// Sets normal speed, sizes the layout now that video dimensions are known, starts playback
		// and removes the loading view.
		isPrepared = true;
		mp.setPlaybackSpeed(1.0f);
		setVideoLayout();
		mVideoView.start();
		hideLoadingView();
	}

	@Override
	public void onCompletion(io.vov.vitamio.MediaPlayer mp) {
	}

	@Override
	public boolean onError(io.vov.vitamio.MediaPlayer mp, int what, int extra) {
		// Returns false, so the player treats the error as not handled here.
		return false;
	}

	@Override
	public void onScreenSizeChanged() {
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mVideoViewParent
				.getLayoutParams();
		ScreenParams sp = App.getScreenParams();
		if (isFullScreen) {
			// Full screen swaps the stored screen width and height for the parent's size.
			linearParams.width = sp.getHeight();
			linearParams.height = sp.getWidth();
		} else if (mVideoView.getVideoWidth() > 0) {
			linearParams.width = sp.getWidth();
			linearParams.height = sp.getWidth() * mVideoView.getVideoHeight()
					/ mVideoView.getVideoWidth();
		}
		mVideoViewParent.setLayoutParams(linearParams);
	}

	/*
	 * 更改拖动视频位置
	 */
	protected long resetTagTime(long target) {
		long duration = mVideoView.getDuration();
		// Clamps to 0..duration, so a seek before the start becomes 0 and one past the end becomes
		// the duration.
		if (target > duration) {
			target = duration;
		} else if (target < 0) {
			target = 0;
		}
		return target;
	}

	/*
	 * 视频当前位置和视频总长度
	 */
	private String formatTime(long target, long duration) {
		return formatTime(target) + "/" + formatTime(duration);
	}

	private String formatTime(long time) {
		// Milliseconds to mm:ss, with minutes not capped at 60: 65,400 ms gives "01:05", and
		// 3,725,000 ms gives "62:05".
		time /= 1000;
		StringBuffer buffer = new StringBuffer();
		long min = time / 60;
		append(buffer, min);
		buffer.append(":");
		long sec = time - min * 60;
		append(buffer, sec);
		return buffer.toString();
	}

	private void append(StringBuffer buffer, long time) {
		// Pads single digits with a leading zero.
		if (time < 10) {
			buffer.append(0);
		}
		buffer.append(time);
	}

	public void showLoadingView() {
		// Marks the player unprepared again until the next onPrepared.
		isPrepared = false;
		mLoadingContainer.setVisibility(View.VISIBLE);
		startAnimation();
	}

	public void hideLoadingView() {
		mLoadingContainer.setVisibility(View.GONE);
		mLoadingImg.clearAnimation();
	}

	private void startAnimation() {
		RotateAnimation animation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setDuration(1500);
		// Attaching the rotation makes it run when the image is next drawn: one turn every 1500 ms
		// at constant speed, repeating until hideLoadingView clears it.
		mLoadingImg.setAnimation(animation);
		animation.setInterpolator(new LinearInterpolator());
	}

}
