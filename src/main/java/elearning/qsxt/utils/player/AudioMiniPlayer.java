/*
 * Plays one audio url at a time in a small bar that is inflated once and moved between host
 * RelativeLayouts, pinned to the bottom of whichever one attachAndPlay is given. attachAndPlay
 * moves the bar through dismiss, then startPlayback prepares a MediaPlayer from a cached local
 * file or from the url itself. Its prepared callback resumes at the position saved for that url
 * and starts a one-second Handler loop. Each tick moves the seek bar, refreshes the elapsed time
 * and stores the position under a key built from the url's MD5, so a later session starts where
 * this one stopped. dismiss releases the player, stops the loop and detaches the bar.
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
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.course.model.CourseFile;
import elearning.qsxt.utils.cache.UserCache;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.net.URLDecoder;

public class AudioMiniPlayer implements SeekBar.OnSeekBarChangeListener {
    /**
     * Created lazily by getInstance and kept for the process; it holds views inflated from the
     * application context.
     */
    @SuppressLint("StaticFieldLeak")
    private static AudioMiniPlayer instance;
    private RelativeLayout rootView;
    /**
     * Last url passed to attachAndPlay; it forms the saved-position key and is kept across
     * dismiss.
     */
    private String url;
    private final ImageView playButton;
    private final SeekBar seekBar;
    private final TextView currentTimeText;
    private final TextView totalTimeText;
    /**
     * Current host of rootView, or null while detached; attachAndPlay compares it by reference to
     * decide whether the bar must move.
     */
    private RelativeLayout container;
    /**
     * Created on first playback, reused through reset for later urls, and set back to null only in
     * dismiss after release.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Self-rescheduling loop: each message updates the UI and posts message 0 one second later,
     * and callers run cancelProgressUpdate before starting a fresh chain so only one chain is
     * pending.
     */
    @SuppressLint("HandlerLeak")
    private final Handler progressHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);


            if (mediaPlayer != null) {
                int progress = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(progress);
                // Saving on every tick keeps the resume point at most about a second stale, even
                // if pause or dismiss is never called.
                saveProgress();
                currentTimeText.setText(DateUtil.transSecond2Minute(progress));
            }

            // Rescheduled even when no player exists; the loop ends only when its pending message
            // is removed.
            progressHandler.sendEmptyMessageDelayed(0, 1000);
        }

    };

    private AudioMiniPlayer() {

        rootView = (RelativeLayout) LayoutInflater.from(CApplication.getAppContext()).inflate(2131493437, rootView, true);
        playButton = (ImageView) rootView.findViewById(2131297807);
        // The button ends playback through dismiss rather than toggling pause.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        seekBar = (SeekBar) rootView.findViewById(2131297809);
        seekBar.setOnSeekBarChangeListener(this);

        currentTimeText = (TextView) rootView.findViewById(2131297806);
        totalTimeText = (TextView) rootView.findViewById(2131297808);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for programmatic setProgress calls alike, so the elapsed label
        // follows both the tick loop and the dragged thumb.
        currentTimeText.setText(DateUtil.transSecond2Minute(progress));

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e("onStopTrackingTouch", "" + seekBar.getProgress());
        // Seeks to where the thumb was dropped, then drops any pending tick and schedules one new
        // tick a full second later, leaving a single chain.
        mediaPlayer.seekTo(seekBar.getProgress());
        cancelProgressUpdate();
        progressHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Every caller shares these views and this player, so attaching the bar to a new container
     * detaches it from the previous one.
     */
    public static AudioMiniPlayer getInstance() {
        if (instance == null) {
            instance = new AudioMiniPlayer();
        }
        return instance;
    }

    private int getSavedPosition() {
        // With no saved entry the default 0 starts the url from the beginning.
        return UserCache.getInt(MD5Util.getMD5String(url) + "_audio", 0);
    }

    private void cancelProgressUpdate() {
        if (progressHandler.hasMessages(0)) {
            progressHandler.removeMessages(0);
        }
    }

    private void saveProgress() {
        int progress = seekBar.getProgress();
        // Zero is never written, so the resets to 0 in dismiss cannot erase a stored resume point.
        if (progress > 0) {
            UserCache.setInt(MD5Util.getMD5String(url) + "_audio", progress);
        }
    }


    /**
     * An empty url is ignored, and a call with the url that is already playing leaves it running.
     * Any other call records the url, and the bar is reattached only when the container object
     * differs.
     */
    public void attachAndPlay(RelativeLayout targetContainer, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.equals(this.url) && mediaPlayer != null && mediaPlayer.isPlaying()) {
            return;
        }
        this.url = url;

        if (this.container != targetContainer) {

            // The bar leaves its old container and the old player is released before the view is
            // added elsewhere, because an Android View can have only one parent.
            dismiss();
            container = targetContainer;


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pins the bar to the bottom edge of the new RelativeLayout.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.setLayoutParams(params);
            container.addView(rootView);
            new AnimationHelper().show(rootView);
        }

        // Playback restarts even when the container is unchanged. A setup that fails takes the
        // bar away again.
        if (!startPlayback(url)) {
            dismiss();
        }
    }

    public void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Each step checks for null first, so a repeated call only resets the bar and labels again.
     */
    public void dismiss() {
        // The tick loop is stopped before the player is released.
        cancelProgressUpdate();

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (container != null) {
            new AnimationHelper().hide(rootView);
            container.removeView(rootView);
            container = null;
        }
        // Max 0 and progress 0 leave saveProgress nothing to store; both time labels get the same
        // placeholder string.
        seekBar.setMax(0);
        seekBar.setProgress(0);
        currentTimeText.setText(CApplication.getAppContext().getString(2131756095));
        totalTimeText.setText(CApplication.getAppContext().getString(2131756095));
    }

    public void pause() {
        // The position is saved before pausing, so a later attachAndPlay of this url resumes here.
        saveProgress();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Returns false only when setup throws outside the local-file attempt, for example from the
     * URL decode or from setDataSource(url). Errors raised after prepareAsync do not change the
     * result.
     */
    @SuppressLint("SetWorldReadable")
    private boolean startPlayback(final String url) {
        try {
            // Stops ticks from the previous source before the player is reused.
            cancelProgressUpdate();
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.reset();
            }

            // The url is decoded before the cache lookup, so an encoded 'a%20b.mp3' is looked up
            // as 'a b.mp3'.
            CourseFile file = CacheManager.findFileEntry(URLDecoder.decode(url, "UTF-8"));
            FileInputStream fis = null;
            try {
                // play the cached local file, falling back to the url below
                File targetFile = new File(file.path);
                targetFile.setReadable(true, false);
                fis = new FileInputStream(targetFile);
                FileDescriptor fd = fis.getFD();
                // The offset comes from file.size and the length from file.length; a length of 0
                // falls back to the byte count the stream reports as available.
                mediaPlayer.setDataSource(fd, file.size, file.length == 0 ? fis.available() : file.length);
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.setDataSource(url);
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
            mediaPlayer.prepareAsync();

            // Once prepared, the player seeks to the saved position and starts. The bar is sized
            // to the duration, in the same units as getCurrentPosition, and ticking begins at once
            // with no one-second delay.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.seekTo(getSavedPosition());
                    mediaPlayer.start();
                    seekBar.setMax(mediaPlayer.getDuration());
                    totalTimeText.setText(DateUtil.transSecond2Minute(seekBar.getMax()));
                    cancelProgressUpdate();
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
     * Each instance builds fresh 800 ms translate animations over a one-pixel offset. show and
     * hide act only when visibility actually changes, so repeated calls do nothing.
     */
    class AnimationHelper {
        private final Animation showAnimation;
        private final Animation hideAnimation;

        AnimationHelper() {
            showAnimation = new TranslateAnimation(0, 1, 0, 1);
            showAnimation.setDuration(800);
            hideAnimation = new TranslateAnimation(1, 0, 1, 0);
            hideAnimation.setDuration(800);
        }

        void hide(View view) {
            if (view.getVisibility() == View.VISIBLE) {
                view.startAnimation(hideAnimation);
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
