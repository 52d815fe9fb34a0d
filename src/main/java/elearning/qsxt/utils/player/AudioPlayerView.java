/*
 * Shows one shared audio bar (stop button, seek bar, time labels) inside whichever RelativeLayout
 * a caller passes, and plays a url there with a single MediaPlayer. attachAndPlay moves the bar
 * into the parent and calls prepare, which plays a slice of a cached local file when one is found
 * and otherwise streams the url. Once prepared, playback resumes from a position kept in UserCache
 * under a key derived from the url. A handler loop then refreshes the bar, the label and that
 * stored position every second, and stopAndRelease undoes all of it.
 */
package elearning.qsxt.utils.player;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.MD5Util;

import edu.zalteno.qsxt.R;

import elearning.CApplication;
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.course.model.CourseFile;
import elearning.qsxt.utils.cache.UserCache;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.net.URLDecoder;

public class AudioPlayerView implements SeekBar.OnSeekBarChangeListener {

	private RelativeLayout rootView;

	private MediaPlayer mediaPlayer = null;

	private ImageView stopButton;
	private SeekBar seekBar;
	private TextView currentTimeView;
	private TextView totalTimeView;

	private String url;

	private RelativeLayout parent;

	/**
	 * The single instance lives as long as the process, so its views and player are shared by
	 * every caller of getInstance.
	 */
	@SuppressLint("StaticFieldLeak")
	private static AudioPlayerView instance;

	public static AudioPlayerView getInstance() {
		if (instance == null) {
			instance = new AudioPlayerView();
		}
		return instance;
	}

	private AudioPlayerView() {

		rootView = (RelativeLayout) LayoutInflater.from(
				CApplication.getAppContext())
				.inflate(R.layout.player_audio, rootView, true);

		stopButton = (ImageView) rootView.findViewById(R.id.player_audio_stop);
		stopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopAndRelease();
			}
		});

		seekBar = (SeekBar) rootView
				.findViewById(R.id.player_audio_video_seekBar);
		seekBar.setOnSeekBarChangeListener(this);

		currentTimeView = (TextView) rootView
				.findViewById(R.id.player_audio_current_time);
		totalTimeView = (TextView) rootView
				.findViewById(R.id.player_audio_total_time);
	}

	public void attachAndPlay(RelativeLayout parent, String url) {

		// Asking for the url that is already loaded does nothing, so repeated calls don't restart
		// playback; once stopAndRelease clears url, the same url plays again.
		if (TextUtils.equals(this.url, url)) {
			return;
		}
		if (this.parent != parent) {
			// Tearing down first also removes the bar from its old parent, which addView below
			// needs because a view can have only one parent, and hides it so show animates it in
			// again.
			stopAndRelease();
			this.parent = parent;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rootView.setLayoutParams(params);
			parent.addView(rootView);
			new VisibilityAnimator().show(rootView);
		}

		// When the parent is unchanged only the source changes; prepare resets the existing
		// player. A setup that fails takes the bar away again.
		this.url = url;
		if (!prepare(url)) {
			stopAndRelease();
		}
	}

	public void resume() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		saveProgress();
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	public void stopAndRelease() {

		// The tick loop reschedules itself unconditionally, so it must be cancelled here or it
		// keeps running after playback ends.
		cancelProgressUpdates();
		if (null != mediaPlayer) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (null != parent) {
			new VisibilityAnimator().hide(rootView);
			parent.removeView(rootView);
			parent = null;
		}
		url = null;
		seekBar.setMax(0);
		seekBar.setProgress(0);
		currentTimeView.setText(CApplication.getAppContext().getString(
				R.string.media_default_time));
		totalTimeView.setText(CApplication.getAppContext().getString(
				R.string.media_default_time));
	}

	/**
	 * Runs an 800 ms translate animation; show only acts on a view that isn't visible and hide
	 * only on one that is, so repeated calls don't restart it.
	 */
	public class VisibilityAnimator {
		private long durationMs = 800;
		private Animation showAnimation = new TranslateAnimation(0, 1, 0, 1);

		private Animation hideAnimation;

		VisibilityAnimator() {

			showAnimation.setDuration(durationMs);
			hideAnimation = new TranslateAnimation(1, 0, 1, 0);
			hideAnimation.setDuration(durationMs);
		}

		public void show(View view) {

			if (view.getVisibility() != View.VISIBLE) {
				view.startAnimation(showAnimation);
				view.setVisibility(View.VISIBLE);
			}
		}

		public void hide(View view) {

			if (view.getVisibility() == View.VISIBLE) {
				view.startAnimation(hideAnimation);
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	// updates the seek bar and stored progress once a second
	@SuppressLint("HandlerLeak")
	private Handler progressHandler = new Handler() {
		// Every message, whether sent from onPrepared, a drag or the loop itself, schedules the
		// next one a second later, so one queued message keeps the loop alive until
		// cancelProgressUpdates removes it.
		@Override
		public void dispatchMessage(Message msg) {

			super.dispatchMessage(msg);
			if (mediaPlayer != null) {
				int pos = mediaPlayer.getCurrentPosition();
				seekBar.setProgress(pos);
				saveProgress();
				currentTimeView.setText(DateUtil.transSecond2Minute(pos));
			}

			progressHandler.sendEmptyMessageDelayed(0, 1000);
		}
	};

	private void cancelProgressUpdates() {

		// cancelling our progress queued messages
		if (progressHandler != null && progressHandler.hasMessages(0)) {
			progressHandler.removeMessages(0);
		}
	}

	@SuppressLint("SetWorldReadable")
	private boolean prepare(String url) {

		try {
			cancelProgressUpdates();
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			} else {
				// A reused player is reset to the idle state, which MediaPlayer needs before
				// setDataSource can be called again.
				mediaPlayer.reset();
			}

			// If no entry is found, reading path throws and the catch below falls back to
			// streaming the url.
			CourseFile fileEntry = CacheManager.findFileEntry(URLDecoder
					.decode(url));

			try {
				File video = new File(fileEntry.path);
				video.setReadable(true, false);
				FileInputStream fs = new FileInputStream(video);
				try {
					FileDescriptor fd = fs.getFD();
					// size is the start offset. A length of 0 means all bytes left in the
					// stream; for example, 5 MB available gives 5 MB.
					mediaPlayer
							.setDataSource(fd, fileEntry.size,
									(fileEntry.length == 0) ? fs.available()
											: fileEntry.length);
				} finally {
					// Closing the stream right after setDataSource is allowed because MediaPlayer
					// keeps its own duplicate of the descriptor.
					fs.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// no cached file usable, play the url directly
				mediaPlayer.setDataSource(url);
			}

			mediaPlayer.prepareAsync();

			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				public void onPrepared(MediaPlayer mp) {

					// loadProgress gives 0 when nothing is stored for this url, so a first play
					// starts at the beginning; the bar's max is the duration, so bar progress and
					// player position share one millisecond scale.
					mediaPlayer.seekTo(loadProgress());

					mediaPlayer.start();
					
					seekBar.setMax(mediaPlayer.getDuration());
					totalTimeView.setText(DateUtil
							.transSecond2Minute(seekBar.getMax()));
					progressHandler.sendEmptyMessage(0);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private void saveProgress() {
		int pos = seekBar.getProgress();
		// Only positive positions are written, so a bar reset to 0 by stopAndRelease never
		// overwrites a saved resume point.
		if (pos > 0) {
			UserCache.setInt(MD5Util.getMD5String(url) + "_audio", pos);
		}
	}

	private int loadProgress() {
		return UserCache.getInt(MD5Util.getMD5String(url) + "_audio",
				0);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Fires both for user drags and for setProgress from the tick loop, so the label follows
		// either.
		currentTimeView.setText(DateUtil.transSecond2Minute(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.e("onStopTrackingTouch", "" + seekBar.getProgress());
		// Seeks to the dragged position, then drops any pending tick and starts a fresh loop one
		// second from now, so a single loop stays running.
		mediaPlayer.seekTo(seekBar.getProgress());
		cancelProgressUpdates();
		progressHandler.sendEmptyMessageDelayed(0, 1000);

	}
}
