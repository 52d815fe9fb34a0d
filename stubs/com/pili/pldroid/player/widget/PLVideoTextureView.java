// Stand-in for PLDroidPlayer: a TextureView player that hands playback to android.media.MediaPlayer and reports to the listeners set on it.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl, TextureView.SurfaceTextureListener {

    /** Aspect ratio 2 fills the view; any other keeps the video's ratio inside it. */
    private static final int ASPECT_RATIO_PAVED_PARENT = 2;
    private static final int ERROR_IO = -3;
    private static final int ERROR_UNKNOWN = -1;

    private final TextureView textureView;
    private MediaPlayer player;
    private Surface surface;
    private PlayerState state = PlayerState.IDLE;
    private boolean startWhenPrepared;
    private long seekWhenPrepared;
    private long prepareStart;
    private int bufferPercentage;
    private int videoWidth;
    private int videoHeight;
    private int aspectRatio;
    private float speed = 1f;
    private AVOptions options;
    private View bufferingIndicator;
    private View coverView;
    private PLOnCompletionListener completionListener;
    private PLOnErrorListener errorListener;
    private PLOnInfoListener infoListener;
    private PLOnPreparedListener preparedListener;
    private PLOnVideoSizeChangedListener videoSizeListener;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAVOptions(AVOptions options) {
        // The options are kept but never read, so timeouts, decoding mode and other settings have
        // no effect here, unlike PLDroidPlayer, which applies them to its player.
        this.options = options;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    /** The cover shows from setVideoPath until the first frame is drawn. */
    public void setCoverView(View view) {
        coverView = view;
    }

    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    public void setVideoPath(String path) {
        stopPlayback();
        player = new MediaPlayer();
        state = PlayerState.PREPARING;
        prepareStart = SystemClock.elapsedRealtime();
        showView(bufferingIndicator, true);
        showView(coverView, true);
        player.setOnPreparedListener(p -> {
            state = PlayerState.PREPARED;
            showView(bufferingIndicator, false);
            if (seekWhenPrepared > 0) {
                p.seekTo((int) seekWhenPrepared);
            }
            seekWhenPrepared = 0;
            if (preparedListener != null) {
                preparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - prepareStart));
            }
            if (startWhenPrepared) {
                start();
            }
        });
        player.setOnCompletionListener(p -> {
            state = PlayerState.COMPLETED;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        });
        player.setOnErrorListener((p, what, extra) -> {
            reportError(what == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_IO ? ERROR_IO : ERROR_UNKNOWN);
            return true;
        });
        player.setOnInfoListener((p, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                showView(bufferingIndicator, what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                showView(coverView, false);
            }
            if (infoListener != null) {
                infoListener.onInfo(what, extra);
            }
            return true;
        });
        player.setOnBufferingUpdateListener((p, percent) -> bufferPercentage = percent);
        player.setOnVideoSizeChangedListener((p, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
            if (videoSizeListener != null) {
                videoSizeListener.onVideoSizeChanged(width, height);
            }
        });
        try {
            player.setDataSource(path);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            // a source that cannot be opened is reported like a failed playback, after this call returns
            final MediaPlayer failed = player;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (player == failed) {
                    reportError(e instanceof java.io.IOException ? ERROR_IO : ERROR_UNKNOWN);
                }
            });
        }
    }

    private void reportError(int code) {
        state = PlayerState.ERROR;
        startWhenPrepared = false;
        showView(bufferingIndicator, false);
        if (errorListener != null) {
            errorListener.onError(code);
        }
    }

    private static void showView(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    private boolean isReady() {
        return state == PlayerState.PREPARED || state == PlayerState.PLAYING || state == PlayerState.PAUSED || state == PlayerState.COMPLETED;
    }

    @Override
    public void start() {
        if (isReady()) {
            player.start();
            state = PlayerState.PLAYING;
            applySpeed();
        } else {
            startWhenPrepared = true;
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (state == PlayerState.PLAYING) {
            player.pause();
            state = PlayerState.PAUSED;
        }
    }

    @Override
    public void seekTo(long pos) {
        if (isReady()) {
            player.seekTo((int) pos);
        } else {
            seekWhenPrepared = pos;
        }
    }

    @Override
    public boolean isPlaying() {
        return state == PlayerState.PLAYING && player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return isReady() ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return isReady() ? player.getDuration() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    /** The speed applies while playing; a player not yet started takes it on its next start. */
    public void setPlaySpeed(float speed) {
        this.speed = speed;
        if (state == PlayerState.PLAYING) {
            applySpeed();
        }
    }

    private void applySpeed() {
        try {
            if (player.getPlaybackParams().getSpeed() != speed) {
                player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
            }
        } catch (RuntimeException e) {
            // a source or device that cannot change speed keeps playing at its own
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = PlayerState.IDLE;
        startWhenPrepared = false;
        seekWhenPrepared = 0;
        bufferPercentage = 0;
        showView(bufferingIndicator, false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        int shownWidth = width;
        int shownHeight = height;
        // Only ratio 2 is handled apart: PLDroidPlayer's origin (0), 16:9 (3) and 4:3 (4) all fall
        // back to the video's own ratio here, so a 1280x720 video in a 1000x1000 view shows
        // 1000x562 for each of them.
        if (aspectRatio != ASPECT_RATIO_PAVED_PARENT && videoWidth > 0 && videoHeight > 0) {
            if ((long) width * videoHeight > (long) height * videoWidth) {
                shownWidth = height * videoWidth / videoHeight;
            } else {
                shownHeight = width * videoHeight / videoWidth;
            }
        }
        int x = (width - shownWidth) / 2;
        int y = (height - shownHeight) / 2;
        textureView.layout(x, y, x + shownWidth, y + shownHeight);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
