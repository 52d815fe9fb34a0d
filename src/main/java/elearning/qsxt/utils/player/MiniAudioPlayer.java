/*
 * Shared mini audio player that shows a bottom bar (seek bar, elapsed and total time, close
 * button) inside a caller's RelativeLayout and plays one audio URL at a time through a single
 * MediaPlayer. play records the URL, moves the bar to a new container when it changes, and hands
 * the URL to prepareMedia. prepareMedia prepares the source asynchronously. Once prepared,
 * playback resumes at the position saved for that URL, and a Handler loop starts that refreshes
 * the bar once a second. Positions are stored in UserCache under the URL's MD5 plus "_audio". stop
 * releases the player, detaches the bar and resets the labels.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.MD5Util;

import elearning.CApplication;
import elearning.qsxt.utils.cache.UserCache;
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.course.model.CourseFile;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.net.URLDecoder;

import org.geometerplus.zlibrary.ui.android.R;

public class MiniAudioPlayer implements SeekBar.OnSeekBarChangeListener {
    private MediaPlayer mediaPlayer = null;
    private RelativeLayout playerLayout;
    private final SeekBar seekBar;
    private final TextView currentTimeText;
    private final ImageView closeButton;
    private final TextView durationText;
    private RelativeLayout container;
    private String currentUrl;

    /**
     * getInstance creates this lazily with no synchronization.
     */
    private static MiniAudioPlayer instance;

    @SuppressLint("HandlerLeak")
    private final Handler progressHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (mediaPlayer != null) {
                int position = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(position);

                saveProgress();

                currentTimeText.setText(DateUtil.transSecond2Minute(position));
            }
            // The tick reposts itself whether or not a player exists, so the loop runs until
            // cancelProgressUpdates removes the pending message.
            progressHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for handler updates and user drags alike, so the label follows the thumb before
        // any seek happens.
        currentTimeText.setText(DateUtil.transSecond2Minute(progress));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e("onStopTrackingTouch", "" + seekBar.getProgress());
        // Seeking happens only when the drag ends, not on every progress change.
        mediaPlayer.seekTo(seekBar.getProgress());
        // Clearing queued ticks before reposting keeps exactly one tick pending; it also starts
        // the loop if none was running.
        cancelProgressUpdates();
        progressHandler.sendEmptyMessageDelayed(0, 1000);
    }

    public static MiniAudioPlayer getInstance() {
        if (instance == null) {
            instance = new MiniAudioPlayer();
        }
        return instance;
    }

    private MiniAudioPlayer() {
        // playerLayout is still null here, so inflate returns the layout's own root view, which
        // must be a RelativeLayout for this cast.
        playerLayout = (RelativeLayout) LayoutInflater.from(CApplication.getAppContext()).inflate(R.layout.container_mini_player, playerLayout, true);

        closeButton = (ImageView) playerLayout.findViewById(R.id.ib_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });

        seekBar = (SeekBar) playerLayout.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);

        currentTimeText = (TextView) playerLayout.findViewById(R.id.text_current);

        durationText = (TextView) playerLayout.findViewById(R.id.text_duration);
    }

    private int getSavedPosition() {
        // A default of 0 makes an unseen URL start from the beginning.
        return UserCache.getInt(MD5Util.getMD5String(currentUrl) + "_audio", 0);
    }

    private void cancelProgressUpdates() {
        if (progressHandler.hasMessages(0)) {
            progressHandler.removeMessages(0);
        }
    }

    private void saveProgress() {
        int position = seekBar.getProgress();
        // Skipping 0 stops a reset or unprepared bar (max 0, progress 0) from overwriting a saved
        // position.
        if (position > 0) {
            UserCache.setInt(MD5Util.getMD5String(currentUrl) + "_audio", position);
        }
    }

    public void play(RelativeLayout container, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The same URL returns early only while playing; when paused it falls through and is
        // prepared again from its saved position.
        if (url.equals(currentUrl)) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                return;
            }
        }

        this.currentUrl = url;

        // A new container tears everything down through stop, which also nulls container, before
        // the bar is attached at the bottom of the new one. With the same container, the bar stays
        // and only the media is prepared again.
        if (this.container != container) {
            stop();

            this.container = container;

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            playerLayout.setLayoutParams(lp);
            container.addView(playerLayout);
            // show animates only when the bar is not visible, so a bar hidden by stop becomes
            // visible again here.
            new ViewAnimator().show(playerLayout);
        }

        if (!prepareMedia(url)) {
            // A failed setup releases the player and detaches the bar.
            stop();
        }
    }

    public void resume() {
        if (mediaPlayer != null) {
            // pause leaves the tick loop running, so starting the player is all resume needs.
            mediaPlayer.start();
        }
    }

    public void stop() {
        // Ticks are stopped first so none reads the player while it is released.
        cancelProgressUpdates();

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (this.container != null) {
            new ViewAnimator().hide(playerLayout);
            container.removeView(playerLayout);
            container = null;
        }

        // Max and progress of 0 also keep saveProgress from storing anything afterwards.
        seekBar.setMax(0);
        seekBar.setProgress(0);
        currentTimeText.setText(CApplication.getAppContext().getString(R.string.abe_no_time));
        durationText.setText(CApplication.getAppContext().getString(R.string.abe_no_time));
    }

    public void pause() {
        // Progress is stored before pausing so the position survives even if the player is
        // released later.
        saveProgress();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Reuses the player after reset. A cached copy is read through its descriptor, and any failure
     * there falls back to the URL itself. Returns false when setup throws.
     */
    @SuppressLint("SetWorldReadable")
    private boolean prepareMedia(String url) {
        try {
            cancelProgressUpdates();
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.reset();
            }
            // The decoded URL is looked up in the cache; a missing entry or unreadable file throws
            // inside the inner try, which falls back to streaming the original URL.
            CourseFile file = CacheManager.findFileEntry(URLDecoder.decode(url, "UTF-8"));

            try {
                File f = new File(file.path);
                f.setReadable(true, false);
                FileInputStream fis = new FileInputStream(f);
                try {
                    FileDescriptor fd = fis.getFD();
                    // file.size serves as the start offset and file.length as the byte count; a
                    // length of 0 uses the bytes still available, for example 5,000,000 available
                    // bytes are read starting at file.size.
                    mediaPlayer.setDataSource(fd, file.size, file.length == 0 ? fis.available():file.length);
                } finally {
                    // The stream is closed as soon as setDataSource returns.
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.setDataSource(url);
            }

            // The prepared listener is registered after prepareAsync because its callback is
            // delivered later through a looper.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts at the saved millisecond position, and the seek bar's range
                    // becomes the duration in milliseconds.
                    mediaPlayer.seekTo(getSavedPosition());
                    mediaPlayer.start();
                    seekBar.setMax(mediaPlayer.getDuration());
                    durationText.setText(DateUtil.transSecond2Minute(seekBar.getMax()));
                    // Sends the first tick without delay, which starts the once-a-second loop.
                    progressHandler.sendEmptyMessage(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Each instance builds fresh 800 ms translate animations; show and hide act only when the
     * visibility actually changes.
     */
    class ViewAnimator {
        private final Animation showAnimation = new TranslateAnimation(0, 1, 0, 1);

        {
            showAnimation.setDuration(800);
        }

        private final Animation hideAnimation = new TranslateAnimation(1, 0, 1, 0);

        {
            hideAnimation.setDuration(800);
        }

        void hide(View view) {
            if (view.getVisibility() == View.VISIBLE) {
                view.startAnimation(hideAnimation);
                // Visibility changes immediately after the animation starts, and stop removes the
                // view right after calling hide.
                view.setVisibility(View.INVISIBLE);
            }
        }

        void show(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                view.startAnimation(showAnimation);
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
