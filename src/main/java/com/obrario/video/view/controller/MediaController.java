/*
 * Runs an overlay playback controller for a video view. It shows and hides itself, and keeps a
 * bottom bar's seek bar, time labels and play button in step with a MediaPlayerControl. A Handler
 * carries two messages: one hides the overlay after a timeout, and one refreshes progress about
 * once a second while the overlay is shown and no drag is under way. The bottom bar is built by
 * setMediaContentView inside the container found after inflation, so that call must come after
 * inflation and before show(). The class also reacts to numeric states from the shared
 * PlaybackController and posts states back to it.
 */
package com.obrario.video.view.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController.MediaPlayerControl;
import android.widget.SeekBar;

import com.obrario.libplayer.R;
import com.obrario.libplayer.controller.MediaControl;

import media.player.BasePlayer;
import media.session.PlaybackController;
import media.session.PlaySession;
import player.webview.PlayerUtils;

public class MediaController extends FrameLayout implements MediaControl, PlaybackController.StateListener {
    /**
     * This field is static, so a null anchor set on any instance zeroes the auto-hide delay for
     * every instance. With a zero timeout, show() schedules no hide message.
     */
    private static int defaultTimeout = 3000;
    /**
     * When true, dragging seeks while the thumb moves, debounced by 200 ms and with music muted.
     * When false, the seek is sent only on release.
     */
    private boolean instantSeeking = true;
    private boolean actionEnabled = true;
    /**
     * Set through onSeekFinished. While it is true, onStopTrackingTouch returns early and
     * onSeekFinished finishes the drag instead.
     */
    private boolean suppressed = false;
    private boolean showing;
    /**
     * True from the start to the end of a seek-bar drag. It blocks progress refreshes so they do
     * not pull the thumb back.
     */
    private boolean seeking;
    /**
     * Last duration in milliseconds read by updateProgress. The seek listener scales against it,
     * so it stays 0 until the first refresh.
     */
    private long duration;
    private View anchorView;
    private BasePlayer playSetting;
    private Context context;
    private AudioManager audioManager;
    private MediaPlayerControl mediaPlayer;
    private final PlaybackController eventBus = PlaybackController.getInstance();
    private View rootView;
    private PlaybackBottomView bottomView;
    private LinearLayout bottomContainer;

    private Runnable seekRunnable;

    // message 1 hides the controller, message 2 refreshes the progress
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            long pos;
            switch (msg.what) {
                case 1:
                    eventBus.notifyState(39);
                    hide();
                    break;
                case 2:
                    pos = updateProgress();
                    if (!seeking && showing) {
                        msg = obtainMessage(2);
                        // Waits until the next whole second of playback so the time label ticks on
                        // the second. At pos 12,340 the next refresh comes 660 ms later, near
                        // 13,000.
                        sendMessageDelayed(msg, 1000L - pos % 1000L);
                        syncPlayState();
                    }
            }
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }

            // The seek bar runs from 0 to 1000, so progress is per mille of the cached duration.
            // With a duration of 120,000 ms and progress 250, the target is 30,000 ms.
            final long seekPosition = (duration * progress) / 1000L;
            String text = PlayerUtils.formatDuration(seekPosition);
            if (instantSeeking) {
                // The previous runnable is cancelled before a new one is posted. Only a position
                // held for 200 ms without further movement is actually sought.
                handler.removeCallbacks(seekRunnable);
                seekRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mediaPlayer.seekTo((int) seekPosition);
                    }
                };

                handler.postDelayed(seekRunnable, 200);
            }

            bottomView.setCurrentTime(text);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
            // An hour-long timeout keeps the overlay up for the whole drag. Removing message 2
            // stops refreshes from overwriting the thumb.
            show(3_600_000);
            handler.removeMessages(2);
            if (instantSeeking) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // While suppressed, onSeekFinished performs the seek, the unmute and the refresh
            // restart itself.
            if (suppressed) {
                return;
            }

            if (!instantSeeking) {
                // Dropping the thumb at the very end does not seek to the last frame. A clip of 10
                // s or less restarts at 0; a longer one jumps to 5 s before its end, so 60,000
                // goes to 55,000.
                if (seekBar.getProgress() == 1000) {
                    mediaPlayer.seekTo((int) (duration <= 10*1000L ? 0 : (duration - 5000)));
                } else {
                    mediaPlayer.seekTo((int) ((duration * seekBar.getProgress()) / 1000L));
                }
            }
            // Restores the normal auto-hide and restarts the refresh chain after a second.
            // Playback resumes after every release, whether or not the player was playing before.
            show(defaultTimeout);
            handler.removeMessages(2);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            seeking = false;
            handler.sendEmptyMessageDelayed(2, 1000L);
            mediaPlayer.start();
        }
    };

    public MediaController(Context context) {
        super(context);
    }

    public MediaController(Context context, AttributeSet ats) {
        super(context, ats);
        this.rootView = this;
        this.initAudioManager(context);
        eventBus.subscribeListener(this);
        this.resetVisibility();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // headset hook, media play/pause and space toggle playback
        if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE)) {
            // Both the down and the up event of these keys are consumed, but only the down
            // toggles. The repeatCount check ignores repeats from a held key.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                this.togglePlayPause();
                this.show(defaultTimeout);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
                this.syncPlayState();
            }

            return true;
        } else if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
            this.show(defaultTimeout);
            return super.dispatchKeyEvent(event);
        } else {
            this.hide();
            return true;
        }
    }

    @Override
    public void hide() {
        if (showing) {
            // An IllegalArgumentException from changing visibility is only logged. showing is
            // cleared either way, so the next show() runs its first-show steps again.
            try {
                handler.removeMessages(2);

                setVisibility(View.GONE);
            } catch (IllegalArgumentException e) {
                Log.d("PLMediaController", "MediaController already removed");
            }

            showing = false;
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onFinishInflate() {
        // rootView is set only by the two-argument constructor, the one Android uses when
        // inflating from XML.
        if (rootView != null) {
            findBottomView();
        }

        super.onFinishInflate();
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(defaultTimeout);
        return false;
    }

    public void setActionPermission(boolean enabled) {
        this.actionEnabled = enabled;
    }

    @Override
    public void setAnchorView(ViewGroup view) {
        this.anchorView = view;
        if (this.anchorView == null) {
            defaultTimeout = 0;
        }
        this.findBottomView();
    }

    public void setFullScreenIconVisibility(int visibility) {
        if (this.bottomView instanceof PlaybackBottomVerticalScreenView) {
            ((PlaybackBottomVerticalScreenView) bottomView).setFullScreenIconVisibility(visibility);
        }
    }

    public void setInstantSeeking(boolean seekWhenDragging) {
        this.instantSeeking = seekWhenDragging;
    }

    public void setMediaContentView(boolean isLand) {
        // Landscape gets the horizontal bar and portrait the vertical one. Any old bar is removed
        // first. setVideoPlaySetting must have run already, because setPresenter reads the
        // setting.
        bottomView = isLand
                ? new PlaybackBottomHorizontalScreenView(getContext())
                : new PlaybackBottomVerticalScreenView(getContext());
        bottomView.setProgressListener(seekBarListener);
        if (bottomContainer.getChildCount() > 0) {
            bottomContainer.removeAllViews();
        }

        bottomView.setPresenter(playSetting);
        bottomContainer.addView(bottomView);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.mediaPlayer = player;
        this.syncPlayState();
    }

    public void setVideoPlaySetting(BasePlayer setting) {
        playSetting = setting;
    }

    @Override
    public void show() {
        this.show(defaultTimeout);
    }

    private void checkPauseSupport() {
        if (this.mediaPlayer == null) {
            return;
        }

        try {
            // If canPause returns false, the pause button is disabled. An
            // IncompatibleClassChangeError from this call is swallowed and the button is left as
            // it is.
            if (!this.mediaPlayer.canPause()) {
                bottomView.disablePauseButton();
            }
        } catch (IncompatibleClassChangeError ignored) {
        }
    }

    private void togglePlayPause() {
        // Pausing happens locally. Resuming is instead requested through the event bus with state
        // 74.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            syncPlayState();
        } else {
            eventBus.notifyState(74);
        }
    }

    private void findBottomView() {
        bottomContainer = findViewById(R.id.bottom_view);
    }

    private long updateProgress() {
        if (mediaPlayer != null && !seeking) {
            long pos = mediaPlayer.getCurrentPosition();
            long duration = mediaPlayer.getDuration();
            if (duration > 0) {
                // The position is scaled to the 0 to 1000 seek range: 45,000 ms of 180,000 gives
                // 250. Multiplying the buffer percentage by 10 puts it on the same range.
                long pp = pos * 1000L / duration;
                bottomView.setProgress((int) pp);
            }

            int playProgress = mediaPlayer.getBufferPercentage();
            bottomView.setSecondaryProgress(playProgress * 10);
            this.duration = duration;
            // With under a second left, the current-time label shows the full duration so both
            // labels match; for example, 179,400 of 180,000 shows 180,000. The clamped value is
            // also what this method returns.
            if (duration > 0 && duration - pos < 1000) {
                pos =  duration;
            }

            bottomView.setCurrentTime(PlayerUtils.formatDuration(pos));
            bottomView.setEndTime(PlayerUtils.formatDuration(this.duration));
            return pos;
        } else {
            return 0L;
        }
    }

    private void syncPlayState() {
        if (bottomView != null) {
            bottomView.setPlaying(mediaPlayer.isPlaying());
        }
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            // These two states touch only the vertical bar's full-screen icon, and only when the
            // title is shown. State 37 shows the icon and state 2 hides it.
            case 2:
            case 37:
                if (bottomView instanceof PlaybackBottomVerticalScreenView) {
                    if (playSetting != null && playSetting.isTitleShown()) {
                        ((PlaybackBottomVerticalScreenView) bottomView).setFullScreenIconVisibility(state == 37 ? View.VISIBLE : View.GONE);

                    }
                }

                return;

            case 5:
                hide();
                if (bottomView instanceof PlaybackBottomHorizontalScreenView) {
                    ((PlaybackBottomHorizontalScreenView) bottomView).updateSpeedText();
                }
                break;

            case 7:
                hide();
                break;

            case 6:
                show();
                break;

            // Cancels the pending auto-hide, which leaves the overlay up until something else
            // hides it.
            case 66:
                handler.removeMessages(1);
                break;

            case 3:
                togglePlayPause();
                show(defaultTimeout);
                break;

            case 75:
                if (PlaySession.getInstance().isReadyToPlay()) {
                    PlaySession.getInstance().isUrlValid();
                }

                mediaPlayer.start();
                syncPlayState();
                break;

            default:
                break;
        }
    }

    public void resetVisibility() {
        setVisibility(View.GONE);
    }

    private boolean initAudioManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    public void onSeekFinished(boolean suppressed, final Long position) {
        // The check uses the flag from the previous call, before it is overwritten below. A drag
        // that ended while suppressed is finished here: a seek after 200 ms, unmute, and a refresh
        // restart.
        if (this.suppressed && position != null && seeking) {
            bottomView.setCurrentTime(PlayerUtils.formatDuration(position + 200));
            seekRunnable = new Runnable() {
                @Override
                public void run() {
                    mediaPlayer.seekTo(position.intValue());
                }
            };

            handler.postDelayed(seekRunnable, 200);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            seeking = false;
            handler.sendEmptyMessageDelayed(2, 1000L);
        }

        this.suppressed = suppressed;
    }

    public void release() {
        PlaybackController.getInstance().unSubscribeListener(this);
        // Also cancels any pending seek runnable and the auto-hide.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void show(int timeout) {
        if (!actionEnabled) {
            return;
        }

        // The first-show steps run only on the change from hidden to shown. They clear the
        // anchor's system UI flags when it is attached, check pause support, reveal the bar, and
        // post state 38 when the controller is muted or paused. bottomView must already exist.
        if (!showing) {

            if (anchorView != null && anchorView.getWindowToken() != null) {
                anchorView.setSystemUiVisibility(0);
            }
            this.checkPauseSupport();
            setVisibility(View.VISIBLE);
            bottomView.showBottomController();
            if (PlaybackController.getInstance().isMuted() || PlaybackController.getInstance().isPaused()) {
                PlaybackController.getInstance().notifyState(38);
            }

            showing = true;
        }

        this.syncPlayState();
        handler.sendEmptyMessage(2);
        // A nonzero timeout replaces any pending hide, so repeated calls push the auto-hide later.
        if (timeout != 0) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(handler.obtainMessage(1), (long) timeout);
        }
    }
}
