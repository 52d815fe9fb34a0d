/*
 * Plays a URI through an IjkMediaPlayer and shows it on a SurfaceView or TextureView child. Two
 * states are tracked: currentState is what the player is doing and targetState is what callers
 * last asked for; player callbacks move currentState, and onPrepared applies speed, a pending seek
 * and a pending start in that order. The render child reports its surface through callbacks, and
 * bindSurface attaches whichever surface exists both when a video is opened and when a surface
 * appears later, so either may come first. Sizing is delegated to VideoMeasurer, fed by the
 * player's size callbacks.
 */
package com.obrario.libplayer.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.obrario.libplayer.controller.OnCompletionListener;
import com.obrario.libplayer.controller.OnErrorListener;
import com.obrario.libplayer.controller.OnInfoListener;
import com.obrario.libplayer.controller.OnPreparedListener;
import com.obrario.libplayer.controller.OnSeekCompleteListener;
import com.obrario.libplayer.controller.OnVideoSizeChangedListener;
import com.obrario.libplayer.measure.VideoMeasurer;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view over an IMediaPlayer. Setting a path opens the player at once; the picture is drawn
 * once the render surface exists. start/pause before preparation are remembered and applied when
 * the player is prepared, as is a pending seek.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Render kinds for setRender; any value other than RENDER_SURFACE_VIEW gives a TextureView.
     */
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;

    private Uri uri;
    private IMediaPlayer mediaPlayer;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * Position in milliseconds to seek to once prepared; 0 means no seek is pending.
     */
    private long seekWhenPrepared;
    /**
     * Remembered so a speed set before preparation can be applied in onPrepared; 1 is normal speed
     * and is not sent there.
     */
    private float speed = 1f;
    /**
     * Last percent from the buffering callback, reset to 0 whenever a video is opened.
     */
    private int bufferPercentage;

    private View renderView;
    private final VideoMeasurer measurer = new VideoMeasurer(this);
    /**
     * Only the current render child sets one of these: surfaceHolder from the SurfaceView, surface
     * from the TextureView.
     */
    private SurfaceHolder surfaceHolder;
    private Surface surface;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // TextureView rendering is the default.
        setRender(RENDER_TEXTURE_VIEW);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Creates a fresh player; the type is accepted for the one player kind there is.
     */
    public void initPlayer(int playerType) {
        // Any existing player is released first, so currentState returns to IDLE and the new
        // player has no data source until a video is set.
        releasePlayer();
        mediaPlayer = createPlayer();
    }

    public void setRender(int render) {
        if (renderView != null) {
            removeView(renderView);
        }
        // The old render's surface references are dropped; the new child reports its own once its
        // surface is ready.
        surfaceHolder = null;
        surface = null;
        renderView = render == RENDER_SURFACE_VIEW ? new SurfaceRender(getContext()) : new TextureRender(getContext());
        addView(renderView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Aspect mode of the picture, see VideoMeasurer: 0 fits inside the view, 1 fills it
     */
    public void setAspectRatio(int mode) {
        measurer.setAspectMode(mode);
        if (renderView != null) {
            renderView.requestLayout();
        }
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A new source drops any seek pending from the previous one.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private IMediaPlayer createPlayer() {
        IMediaPlayer player = new IjkMediaPlayer();
        // currentState becomes PREPARED first, so the seekTo and start calls below act at once
        // instead of being stored again.
        player.setOnPreparedListener(mp -> {
            currentState = STATE_PREPARED;
            if (speed != 1f) {
                mp.setSpeed(speed);
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            // The size is read here too, not only in the size-changed callback.
            updateVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
            if (seekWhenPrepared != 0) {
                seekTo((int) seekWhenPrepared);
            }
            // Replays a start requested while preparing; a pause or no request leaves the video
            // prepared but not playing.
            if (targetState == STATE_PLAYING) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // The error counts as handled only if a listener exists and returns true.
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        });
        // Info events count as handled only when a listener returns true.
        player.setOnInfoListener((mp, what, extra) -> onInfoListener != null && onInfoListener.onInfo(mp, what, extra));
        player.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
        player.setOnSeekCompleteListener(mp -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(mp);
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
            // The sample aspect ratio reaches the measurer before the new size, so the re-layout
            // uses both.
            measurer.setSampleAspectRatio(sarNum, sarDen);
            updateVideoSize(width, height);
        });
        return player;
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // An existing player is reset and reused rather than created anew.
        if (mediaPlayer == null) {
            mediaPlayer = createPlayer();
        } else {
            mediaPlayer.reset();
        }
        bufferPercentage = 0;
        try {
            mediaPlayer.setDataSource(getContext(), uri, null);
            // Binds the current surface if one already exists; otherwise the render callback binds
            // it later.
            bindSurface();
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // PREPARING is set only after prepareAsync returns without throwing.
            currentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void bindSurface() {
        if (mediaPlayer == null) {
            return;
        }
        // A SurfaceHolder from the SurfaceView is used when present, otherwise the TextureView's
        // Surface; with neither, nothing is bound yet.
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        } else if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    private void updateVideoSize(int width, int height) {
        measurer.setVideoSize(width, height);
        if (renderView != null) {
            renderView.requestLayout();
        }
        // The listener only hears real sizes; a 0 width or height still updates the measurer but
        // is not reported.
        if (onVideoSizeChangedListener != null && width > 0 && height > 0) {
            onVideoSizeChangedListener.onVideoSizeChanged(width, height);
        }
    }

    private boolean isInPlaybackState() {
        // true for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED while a player exists.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // targetState is recorded even when the player cannot act yet, which is how a start before
        // preparation is replayed in onPrepared.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Only a playing player is paused; setting targetState to PAUSED still cancels a pending
        // start.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            // When playable the seek is sent now and any stored one cleared; otherwise msec is
            // stored. For example, seekTo(5000) while preparing stores 5000, and onPrepared calls
            // seekTo(5000) again once PREPARED.
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    /**
     * 0 until prepared
     */
    public int getDuration() {
        // The player's long duration is cast to int for the MediaPlayerControl interface.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        // Reads 0 once the player has been released.
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // While not playable only the field changes, and onPrepared applies it later.
        if (isInPlaybackState()) {
            mediaPlayer.setSpeed(speed);
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // stop is only issued in a playback state; the player is released either way.
            if (isInPlaybackState()) {
                mediaPlayer.stop();
            }
            releasePlayer();
        }
        targetState = STATE_IDLE;
    }

    public void release() {
        // Unlike stopPlayback, this releases without calling stop first.
        releasePlayer();
        targetState = STATE_IDLE;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // The player is reset, then released, then the reference is cleared so later calls see
            // no player.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // currentState returns to IDLE even when there was no player; targetState is left for the
        // caller to set.
        currentState = STATE_IDLE;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    private class SurfaceRender extends SurfaceView implements SurfaceHolder.Callback {
        SurfaceRender(Context context) {
            super(context);
            getHolder().addCallback(this);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Both render kinds take their size from the shared measurer, which receives the
            // parent's measure specs and holds the video size and aspect mode set elsewhere in
            // this class.
            measurer.measure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(measurer.getMeasuredWidth(), measurer.getMeasuredHeight());
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The holder is stored before binding, so bindSurface, and any later openVideo, can
            // find it.
            surfaceHolder = holder;
            bindSurface();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceHolder = null;
            if (mediaPlayer != null) {
                // Detaches the player from the destroyed holder so it stops drawing to it.
                mediaPlayer.setDisplay(null);
            }
        }
    }

    private class TextureRender extends TextureView implements TextureView.SurfaceTextureListener {
        TextureRender(Context context) {
            super(context);
            setSurfaceTextureListener(this);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            measurer.measure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(measurer.getMeasuredWidth(), measurer.getMeasuredHeight());
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            // Wraps the texture in a Surface kept for bindSurface; a video opened later binds the
            // same one.
            surface = new Surface(texture);
            bindSurface();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            // Returning true lets the TextureView release the SurfaceTexture itself; the Surface
            // wrapper is released just above.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    }
}
