// Stand-in for Vitamio: a SurfaceView that hands playback to android.media.MediaPlayer and reports to the listeners set on it.
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnScreenSizeChangedListener {
        void onScreenSizeChanged();
    }

    /** Layout 2 fills the area given; any other keeps the video's aspect ratio inside it. */
    private static final int VIDEO_LAYOUT_STRETCH = 2;

    private android.media.MediaPlayer player;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean startWhenPrepared;
    private long seekWhenPrepared;
    private int videoWidth;
    private int videoHeight;
    private boolean surfaceReady;
    private MediaController controller;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    private OnScreenSizeChangedListener screenSizeListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoURL(String url) {
        setVideoPath(url);
    }

    public void setVideoPath(String path) {
        stopPlayback();
        player = new android.media.MediaPlayer();
        mediaPlayer = new MediaPlayer(player);
        player.setOnPreparedListener(p -> {
            prepared = true;
            if (seekWhenPrepared > 0) {
                p.seekTo((int) seekWhenPrepared);
            }
            seekWhenPrepared = 0;
            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }
            if (startWhenPrepared) {
                start();
            }
            if (controller != null) {
                controller.show();
            }
        });
        player.setOnCompletionListener(p -> {
            startWhenPrepared = false;
            if (controller != null) {
                controller.hide();
            }
            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
        });
        player.setOnErrorListener((p, what, extra) -> reportError(what, extra));
        player.setOnInfoListener((p, what, extra) -> infoListener != null && infoListener.onInfo(mediaPlayer, what, extra));
        player.setOnVideoSizeChangedListener((p, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            if (screenSizeListener != null) {
                screenSizeListener.onScreenSizeChanged();
            }
        });
        try {
            player.setDataSource(path);
            if (surfaceReady) {
                player.setDisplay(getHolder());
            }
            player.prepareAsync();
        } catch (Exception e) {
            // a source that cannot be opened is reported like a failed playback, after this call returns
            final android.media.MediaPlayer failed = player;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (player == failed) {
                    reportError(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    private boolean reportError(int what, int extra) {
        prepared = false;
        startWhenPrepared = false;
        if (controller != null) {
            controller.hide();
        }
        return errorListener != null && mediaPlayer != null && errorListener.onError(mediaPlayer, what, extra);
    }

    public void setMediaController(MediaController controller) {
        if (this.controller != null && this.controller != controller) {
            this.controller.hide();
            if (this.controller.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.controller.getParent()).removeView(this.controller);
            }
        }
        this.controller = controller;
        if (controller != null) {
            controller.attach(this);
        }
    }

    public void start() {
        if (prepared) {
            player.start();
            mediaPlayer.applySpeed();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(long msec) {
        if (prepared) {
            player.seekTo((int) msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /** -1 until the video is prepared. */
    public long getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
        seekWhenPrepared = 0;
    }

    /** aspectRatio 0 takes the video's own ratio. */
    public void setVideoLayout(int layout, float aspectRatio) {
        View parent = (View) getParent();
        int width = parent != null && parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = parent != null && parent.getHeight() > 0 ? parent.getHeight() : getResources().getDisplayMetrics().heightPixels;
        setVideoLayout(layout, aspectRatio, width, height);
    }

    public void setVideoLayout(int layout, float aspectRatio, int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null || width <= 0 || height <= 0) {
            return;
        }
        float ratio = aspectRatio > 0 ? aspectRatio : videoHeight > 0 ? (float) videoWidth / videoHeight : 0;
        params.width = width;
        params.height = height;
        // Every layout except 2 is fitted inside the area here, whereas Vitamio's zoom layout (3)
        // crops the video to fill the area and its origin layout (0) keeps the video's own pixel
        // size.
        if (layout != VIDEO_LAYOUT_STRETCH && ratio > 0) {
            if ((float) width / height > ratio) {
                params.width = (int) (height * ratio);
            } else {
                params.height = (int) (width / ratio);
            }
        }
        setLayoutParams(params);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnScreenSizeChangedListener(OnScreenSizeChangedListener listener) {
        screenSizeListener = listener;
    }

    /** A touch on the picture shows or hides the controller; the touch itself is left to the parent. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && prepared && controller != null) {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show();
            }
        }
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
