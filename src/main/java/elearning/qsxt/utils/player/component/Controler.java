/*
 * Coordinates the slide player screen. init switches the window to fullscreen, inflates the
 * layout, and builds the node drawer, the bottom seek bar and a content player picked by slide
 * type; all of these call back into this class. The content player reports onPrepared,
 * onCompletion and onError. onPrepared resumes from a cached position and starts a one-second
 * Timer whose task posts to a Handler that copies the player's time into the seek bar and drawer.
 * The isPlaying and isFinished flags are shared by that timer path and the user actions, and init
 * must run before any other call.
 */
package elearning.qsxt.utils.player.component;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import edu.zalteno.qsxt.R;

import elearning.common.utils.cache.KeyUtil;
import elearning.common.utils.cache.UserCache;
import elearning.qsxt.common.App;
import elearning.qsxt.utils.player.SlidePlayer;
import com.obrario.libcommon.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Controler 是SlidePlayer 实现的中心
 * 
 */
public class Controler {

	// constant
	private static final int HIDE_CONTROL = 0;

	// data
	public Slide slide;
	protected boolean isFullScreen = false;// 全屏标志位
	/**
	 * Set by start and play and cleared by pause; together with isFinished it gates every progress
	 * refresh coming from the timer.
	 */
	protected boolean isPlaying = false;// 播放标志
	protected boolean isFinished = false;// 结束标志

	// parent view
	public SlidePlayer context;
	public ContentPlayer content;
	private ProgressSeekBar seekBar;
	private SlideNodeDrawer drawer;

	// timer
	private Handler handler = new Handler() {
		// HIDE_CONTROL hides the title bar, bottom bar and drawer together; hideControl posts it
		// at once, showDraw two seconds later.
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case HIDE_CONTROL:
				context.showTilteBar(false);
				seekBar.show(false);
				drawer.hide();
				break;
			}
		};
	};
	/**
	 * Background thread that runs SeekBarTask; onFinish cancels it and clears the field.
	 */
	private Timer timer = new Timer();

	public Controler(SlidePlayer context) {
		super();
		this.context = context;
	}

	/**
	 * 
	 * 初始化加载
	 * 
	 * @param slide
	 * @return 加载是否成功
	 */
	public boolean init(final Slide slide) {
		// slide is stored before the drawer and seek bar are built because drawer.init and the
		// ProgressSeekBar constructor both read controler.slide.
		this.slide = slide;
		context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context.setContentView(R.layout.player_slide);
		context.updateTitleBarStyle(context.sourceTitle);

		drawer = new SlideNodeDrawer(this);
		drawer.init();

		seekBar = new ProgressSeekBar(this);

		// The content player is made last because its init may call setFullScreenAvailable, which
		// goes through seekBar, and the drawer is already needed by play.
		switch (slide.getType()) {
		// 视频全部使用vitamio播放器
		case VIDEO_MP4:
		case VIDEO_ELSE:
			content = new VideoVitamioContentPlayer(this);
			break;
		case MP3_HTML:
			content = new AudioHtmlContentPlayer(this);
			break;
		}
		// The result is the content player's own init result; the video player, for instance,
		// returns false when its file cannot be opened.
		return content.init();
	}

	/**
	 * 主要处理 媒体资源准备完成
	 * @param duration 总时长
	 */
	public void onPrepared(int duration) {
		// The seek bar max is set before play moves its progress, since a SeekBar clamps progress
		// to its current max; only then does the 1000 ms polling start.
		slide.setDuration(duration);
		seekBar.setMax(duration);
		play(getLastPosition());
		start();
		timer.schedule(new SeekBarTask(), 0, 1000);
	}
	
	/**
	 * 主要处理播放一轮完毕之后，从头开始播放
	 */
	public void onCompletion() {
		// Restarting at 0 loops playback, and isPlaying stays true so the timer keeps refreshing.
		play(0);
	}
	
	public void onError(int what, int extra) {
		LogUtil.e("what = "+what, "extra="+extra);
		Toast.makeText(context, "播放出错", Toast.LENGTH_LONG).show();

	}

	// 开始动作
	public void start() {
		isPlaying = true;
		content.start();
		seekBar.changePlayStateTo(isPlaying);
	}

	// 恢复动作
	public void play(int timePoint) {
		isPlaying = true;
		content.play(timePoint);
		drawer.changeTimePoint(timePoint);
		seekBar.setTimepoint(timePoint);
		seekBar.changePlayStateTo(isPlaying);
	}

	// 暂停动作
	public void pause() {
		isPlaying = false;
		handler.removeMessages(HIDE_CONTROL); // 暂停时，不计时隐藏
		content.pause();
		seekBar.changePlayStateTo(isPlaying);
	}

	// 全屏
	public void fullScreen() {
		isFullScreen = true;
		context.titleBar.setVisibility(View.GONE);
		drawer.hide();
		seekBar.changeScreenStateTo(isFullScreen);
	}

	// 还原
	public void restoreScreen() {
		isFullScreen = false;
		context.titleBar.setVisibility(View.VISIBLE);
		drawer.show();
		seekBar.changeScreenStateTo(isFullScreen);
	}

	// 是否启用全屏功能
	public void setFullScreenAvailable(boolean is) {
		seekBar.setFullScreenAvailable(is);
	}

	// 从暂停界面进入时,控制器状态
	public void onResume() {
		play(getLastPosition());
	}

	// 跳出播放页面时,控制器状态
	public void onPause() {
		// While the activity is finishing, pause is skipped, but the position is still saved; it
		// is read from the seek bar, not from the content player.
		if (!context.isFinishing()) {
			pause();
		}
		savePosition(seekBar.getTimepoint());
	}

	// 手动退出播放页面
	public void finishActivity() {
		if (context != null) {
			context.finish();
		}
	}

	// 播放页面结束时,控制器状态
	public void onFinish() {
		// isFinished is raised first so any queued progress message or timer run stops reading the
		// content player while it is torn down.
		isFinished = true;
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}
		content.finish();
	}

	public void hideControl() {
		// Removing first leaves at most one HIDE_CONTROL pending, and it runs on the next loop
		// pass instead of after a delay.
		handler.removeMessages(HIDE_CONTROL);
		handler.sendEmptyMessage(HIDE_CONTROL);
	}

	public void showControl() {
		seekBar.show(true);
		context.showTilteBar(true);
		drawer.show();
		// Showing cancels a pending auto-hide, so controls stay until toggled or until showDraw
		// schedules a new hide.
		handler.removeMessages(HIDE_CONTROL);
	}

	public void toggleControl() {
		// The seek bar's visibility stands for the visibility of all controls.
		boolean isShow = seekBar.isShow();
		if (isShow)
			hideControl();
		else
			showControl();
	}

	public void showDraw() {
		if (drawer.isOpened())
			drawer.close();
		else
			drawer.open();
		// Every call, opening or closing, locks the content view and restarts the two-second
		// auto-hide.
		content.showLock(true);
		handler.removeMessages(HIDE_CONTROL);
		handler.sendEmptyMessageDelayed(HIDE_CONTROL, 2 * 1000);
	}

	private Handler setProgressHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			// Bound to the looper of the thread that built the Controler, so timer ticks update
			// views there rather than on the Timer thread; negative time points are skipped.
			super.dispatchMessage(msg);
			if (isPlaying && !isFinished) {
				int timePoint = content.getTimepoint();
				if (timePoint >= 0) {
					seekBar.setTimepoint(timePoint);
					drawer.changeTimePoint(timePoint);
				}
			}
		}
	};

	// 每隔1秒钟，通知界面来更新播放进度
	class SeekBarTask extends TimerTask {
		public void run() {
			if (isPlaying && !isFinished) {
				// The flags are checked here to avoid posting while paused, and checked again in
				// the handler because state can change before dispatch.
				setProgressHandler.sendEmptyMessage(0);
			}
		}
	}

	private int getLastPosition() {
		int position = 0;
		if (slide != null) {
			String key = getKey();
			position = UserCache.getInt(key);
			LogUtil.e("getLastPosition", key + "-" + position);
			// A negative cached value is clamped, so playback starts from 0.
			if (position < 0) {
				position = 0;
			}
		}
		return position;
	}

	private void savePosition(int currentPosition) {
		// Only slides longer than 60 * 1000, in the units passed to onPrepared, are stored; with a
		// duration of 45000 nothing is written and the next resume reads whatever the key already
		// holds.
		if (slide != null && slide.getDuration() > 60 * 1000) {
			String key = getKey();
			UserCache.cacheInt(key, currentPosition);
			LogUtil.e("savePosition", key + ":" + currentPosition);
		}
	}

	private String getKey() {
		// The course id (empty when there is no current course), source id and source path form
		// the key, so each source in each course keeps its own position.
		return KeyUtil.genKey("SlidePlayer", App.getCurrentCourse() == null ? "" : App.getCurrentCourse().id, context.sourceId, context.sourcePath);
	}

}
