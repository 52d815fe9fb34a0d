/*
 * Plays one audio URL with a play/pause button, a seek bar and current and total time labels.
 * setUrl resets the MediaPlayer and prepares it asynchronously. play does nothing until the
 * prepared callback has set the duration and the flag, and an optional OnPlayListener can refuse
 * playback. While playing, a half-second timer moves the seek bar, and losing audio focus pauses
 * playback. When a track ends, the same URL is prepared again so it can be replayed.
 */
package elearning.qsxt.course.boutique.teachercert.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.media.focus.AudioFocus;
import com.obrario.libcommon.media.focus.FocusListener;
import com.obrario.libcommon.utils.DateUtil;

import edu.zalteno.qsxt.R;
import elearning.SchedulerHelper;
import elearning.qsxt.utils.audio.AudioUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 播放音频布局
 */

public class AudioPlayerMessage extends RelativeLayout {

    /**
     * Assigned by the generated binding after inflation; playButton also receives the click that
     * calls playOrPauseClick.
     */
    ImageView playButton;
    SeekBar seekBar;
    TextView curTime;
    TextView totalTime;

    private MediaPlayer mediaPlayer;
    /**
     * True only from the prepared callback until the next reset, error or release; play checks it.
     */
    private boolean prepared = false;
    private Disposable progressTimer;
    private String url;

    /**
     * On audio focus loss playback pauses; the same listener object is passed when abandoning
     * focus.
     */
    private final FocusListener focusListener = new FocusListener() {
        @Override
        public void onFocusLoss() {
            pause();
        }
    };
    private OnPlayListener playListener;

    public AudioPlayerMessage(Context context) {
        this(context, null);
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Must run after initPlayer and after the views are bound, since it attaches callbacks to the
     * current mediaPlayer and to seekBar.
     */
    private void setupListeners() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                updateDuration();
                prepared = true;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlaybackComplete();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The player is reset and marked unprepared. Returning false makes MediaPlayer
                // also call the completion listener, which prepares the URL again.
                mp.reset();
                prepared = false;
                return false;
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every change, whether it comes from the timer, a drag or a
                // reset to 0.
                curTime.setText(DateUtil.transSecond2Minute(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends, and only to a position within the player's
                // duration.
                if (mediaPlayer != null && seekBar.getProgress() <= mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    /**
     * The seek bar maximum is the player's duration, so bar progress and player position share one
     * unit.
     */
    private void updateDuration() {
        int duration = mediaPlayer.getDuration();
        seekBar.setMax(duration);
        seekBar.setProgress(0);
        totalTime.setText(DateUtil.transSecond2Minute(duration));
        curTime.setText(DateUtil.transSecond2Minute(0L));
    }

    /**
     * Playback is refused when the listener returns false and is silently ignored before
     * preparation finishes.
     */
    private void play() {
        if (playListener != null && !playListener.canPlay()) {
            return;
        }
        if (prepared) {
            mediaPlayer.start();
            startProgressTimer();
            playButton.setImageResource(R.drawable.pause);
            requestAudioFocus();
        }
    }

    private void requestAudioFocus() {
        AudioFocus.getInstance().requestAudioFocus(focusListener);
    }

    /**
     * Rewinds the bar and the player, then prepares the stored URL again, which clears prepared
     * until the new preparation ends.
     */
    private void onPlaybackComplete() {
        seekBar.setProgress(0);
        mediaPlayer.seekTo(0);
        playButton.setImageResource(R.drawable.play_new);
        setUrl(url);
    }

    /**
     * Any earlier timer is disposed first. Each tick copies the current position into the bar and
     * label. The first tick that finds the player stopped disposes the timer, so pause and
     * completion end it without extra calls.
     */
    private void startProgressTimer() {
        if (progressTimer != null) {
            progressTimer.dispose();
        }
        progressTimer = Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (mediaPlayer.isPlaying()) {
                            int currentPosition = mediaPlayer.getCurrentPosition();
                            seekBar.setProgress(currentPosition);
                            curTime.setText(DateUtil.transSecond2Minute(currentPosition));
                        } else {
                            if (progressTimer != null) {
                                progressTimer.dispose();
                                progressTimer = null;
                            }
                        }
                    }
                });
    }

    public void playOrPauseClick() {

        if (mediaPlayer.isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.playListener = listener;
    }

    /**
     * A null or empty URL is ignored and keeps the previous source. An IOException from
     * setDataSource is only printed, leaving the player unprepared.
     */
    public void setUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.url = url;
        prepared = false;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The layout is inflated and bound before the player is created, because setupListeners uses
     * seekBar.
     */
    public AudioPlayerMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.audio_player_message, this);
        ButterKnife.bind(this);
        initPlayer();
        setupListeners();
    }

    private void releaseFocus() {
        AudioFocus.getInstance().abandonAudioFocus(focusListener);
    }

    /**
     * Acts only while playing; the progress timer is not disposed here but ends on its next tick.
     */
    public void pause() {
        if (mediaPlayer.isPlaying()) {
            AudioUtils.pause(mediaPlayer);
            playButton.setImageResource(R.drawable.play_new);
            releaseFocus();
        }
    }

    /**
     * Disposes the timer, resets the player only when prepared, then releases it; the field keeps
     * the released instance.
     */
    public void release() {
        if (progressTimer != null) {
            progressTimer.dispose();
            progressTimer = null;
        }
        if (mediaPlayer != null && prepared) {
            mediaPlayer.reset();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        this.prepared = false;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Asked on every play attempt; returning false blocks playback.
     */
    public interface OnPlayListener {
        /**
         * 返回是否允许播放
         */
        boolean canPlay();
    }
}
