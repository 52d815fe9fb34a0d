/*
 * Keeps one shared audio bar, with a stop button, a seek bar and current/total time labels, and
 * plays a file in it. play(viewGroup, url) attaches the bar to the bottom of the given
 * RelativeLayout and calls init, which prepares the MediaPlayer and, once it is ready, resumes
 * from the position saved for that url. A one-second Handler tick then moves the seek bar and
 * saves the position under a key built from the url's MD5. stop() ends the tick, releases the
 * player, detaches the bar and resets its display; mediaPlayer, url, container and handler are
 * shared by every path.
 */
package elearning.qsxt.utils.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.common.utils.cache.UserCache;
import elearning.common.utils.util.DateUtil;
import elearning.qsxt.utils.localserver.msf.config.FSFile;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import com.obrario.libcommon.utils.MD5Util;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.net.URLDecoder;

public class AudioPlayer implements SeekBar.OnSeekBarChangeListener{
	private MediaPlayer mediaPlayer = null;
	private static AudioPlayer audioPlayer = null;

	private ImageView stop;
	private SeekBar seekBar;
	private RelativeLayout layout;
	private TextView currentTimeTxt, totalTimeTxt;

	private RelativeLayout container;
	private String url;

	private AudioPlayer(Context context) {
		// The layout field is still null here, so inflate returns the inflated root itself, which
		// must be a RelativeLayout.
		layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.player_audio, layout, true);

		stop = (ImageView) layout.findViewById(R.id.player_audio_stop);
		stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stop();
			}
		});

		seekBar = (SeekBar) layout.findViewById(R.id.player_audio_video_seekBar);
		seekBar.setOnSeekBarChangeListener(this);
		
		currentTimeTxt = (TextView) layout.findViewById(R.id.player_audio_current_time);
		totalTimeTxt = (TextView) layout.findViewById(R.id.player_audio_total_time);

	}

	/**
	 * Only the first call's context inflates the bar; later calls get the same instance and their
	 * context is not used.
	 */
	public static AudioPlayer getInstance(Context context) {
		if (audioPlayer == null) {
			audioPlayer = new AudioPlayer(context);
		}
		return audioPlayer;
	}

	public void play(RelativeLayout viewGroup, String url) {
		// Nothing happens when the url is the same String object as the current one.
		if (this.url != url) {
			this.url = url;
			// Moving to a different container stops first, because stop() detaches the bar from
			// the old parent and releases the player before the bar gets its new parent.
			if (container != viewGroup) {
				stop();
	
				container = viewGroup;
	
				android.widget.RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				l.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layout.setLayoutParams(l);
	
				viewGroup.addView(layout);
	
				// The bar is animated in only if it is not VISIBLE; stop() leaves it INVISIBLE, so
				// each new container replays the animation.
				new AnimationControler().show(layout);
	
			}
			// With the same container and a new url, the existing player is reset and reused. A
			// setup that fails takes the bar away again.
			if (!init(url)) {
				stop();
			}
		}
	}

	public void play() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	/**
	 * The position is stored before pausing, so a later init of the same url resumes from here.
	 */
	public void pause() {
		saveTime();
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	public void stop() {
		// The tick reposts itself forever, so removing its pending message is the only way to end
		// the loop.
		removeHandleMsg();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (container != null) {
			new AnimationControler().hide(layout);
			container.removeView(layout);
			container = null;
		}
		seekBar.setMax(0);
		seekBar.setProgress(0);
		currentTimeTxt.setText("00:00");
		totalTimeTxt.setText("00:00");
	}
	
	private void removeHandleMsg(){
		if (handler != null && handler.hasMessages(0)) {
			handler.removeMessages(0);
		}
	}

	@SuppressWarnings("deprecation")
	private boolean init(String url) {
		try {
			removeHandleMsg();
			// An existing player is reset to the idle state, which setDataSource requires.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			} else {
				mediaPlayer.reset();
			}

			// FSFile supplies the file path, a start offset (index) and a byte length for the
			// decoded url.
			FSFile fsFile = ResourceFactory.getFSFile(URLDecoder.decode(url));

			try {
				File file = new File(fsFile.absolutePath);
				file.setReadable(true, false); // important
				FileInputStream fis = new FileInputStream(file);
				try {
					FileDescriptor fileDescriptor = fis.getFD();

					// A length of 0 falls back to fis.available(), the byte count the open stream
					// reports.
					mediaPlayer.setDataSource(fileDescriptor, fsFile.index, fsFile.length == 0 ? fis.available()
							: fsFile.length);
				} finally {
					// Closing the stream right after setDataSource is allowed, because MediaPlayer
					// does not need the caller's descriptor to stay open.
					fis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// If any step of the local file route throws, the raw url is handed to MediaPlayer
				// instead; if that throws too, the outer catch returns false.
				mediaPlayer.setDataSource(url);
			}

			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					// The saved position defaults to 0, so a url with nothing stored starts from
					// the beginning.
					mediaPlayer.seekTo(getLastTime());
					mediaPlayer.start();
					seekBar.setMax(mediaPlayer.getDuration());
					totalTimeTxt.setText(DateUtil.transSecond2Minute(seekBar.getMax()));
					// Starts the one-second tick that keeps the seek bar and the stored position
					// current.
					handler.sendEmptyMessage(0);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	private void saveTime(){
		int progress = seekBar.getProgress();
		// A progress of 0, as after stop() resets the bar, never overwrites the stored position.
		if(progress > 0){
			UserCache.cacheInt(MD5Util.getMD5String(url)+"_audio", progress);			
		}
	}
	
	private int getLastTime(){
		return UserCache.getInt(MD5Util.getMD5String(url)+"_audio", 0);
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		currentTimeTxt.setText(DateUtil.transSecond2Minute(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.e("onStopTrackingTouch", "" + seekBar.getProgress());
		// The tick is removed and restarted one second later rather than at once, after the seek
		// to the dragged position.
		mediaPlayer.seekTo(seekBar.getProgress());
		removeHandleMsg();
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	public class AnimationControler {
		private long ANIMATION_DURATION = 800;
		private Animation showAnimation = null;
		private Animation hideAnimation = null;

		AnimationControler() {
			showAnimation = new TranslateAnimation(0, 1, 0, 1);

			showAnimation.setDuration(ANIMATION_DURATION);

			hideAnimation = new TranslateAnimation(1, 0, 1, 0);

			hideAnimation.setDuration(ANIMATION_DURATION);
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
	
	/**
	 * Every message dispatched here updates the bar when a player exists and then posts the next
	 * tick, even when mediaPlayer is null.
	 */
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if(mediaPlayer != null){
				int progress = mediaPlayer.getCurrentPosition();
				seekBar.setProgress(progress);
				saveTime();
				currentTimeTxt.setText(DateUtil.transSecond2Minute(progress));
			}
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	};

}
