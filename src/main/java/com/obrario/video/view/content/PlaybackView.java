/*
 * Plays recorded video through an IjkVideoView with a MediaController bar, swipe seeking, a speed
 * panel and resuming from a saved position. The controller drives the video through a proxy
 * MediaPlayerControl, so its start and pause run this view's own start and pause, which check
 * videoReady and report codes to PlaybackController. playVideo sets videoReady and onCompletion
 * clears it, so start does nothing until playVideo runs again, which reloadVideo does. On the
 * render-start info event the view seeks to the saved position when it lies inside the duration. A
 * lifecycle observer marks background stops, so that a seek finishing while stopped pauses
 * playback.
 */
package com.obrario.video.view.content;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libplayer.R;
import com.obrario.libplayer.controller.OnSeekCompleteListener;
import com.obrario.libplayer.controller.OnVideoSizeChangedListener;
import com.obrario.libplayer.views.IjkVideoView;
import com.obrario.video.view.controller.MediaController;
import com.obrario.video.view.speed.PlaySpeedControllerView;

import media.player.BasePlayer;
import media.session.PlaybackController;
import media.session.PlaySession;

import player.webview.PlayerUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlaybackView extends VideoPlayerView implements OnSeekCompleteListener {

    /**
     * True from playVideo until onCompletion; start, swipe seeking and the seek hint do nothing
     * while it is false.
     */
    private boolean videoReady;
    private OnVideoSizeChangedListener sizeChangeListener;
    /**
     * Set by resume() to whether the video was playing just before resume() pauses it; release()
     * restarts playback when it is true and audio focus was not lost.
     */
    private boolean wasPlayingBeforeStop;
    private PlaySpeedControllerView speedController;
    /**
     * True between ON_STOP and ON_RESUME of the activity.
     */
    private boolean stoppedInBackground;
    /**
     * Also pushed to the controller by setActionPermission; onTouchEnd and onHorizontalMove skip
     * their work while it is false.
     */
    private boolean actionAllowed = true;//视频不可拖动和快进标志
    /**
     * Set at the first render-start event; before it, onError shows no play error.
     */
    private boolean renderStarted;


    public MediaController mController;

    RelativeLayout mVideoViewParent;


    /**
     * activity and videoInfo must be set before initView, which adds the lifecycle observer and
     * reads videoInfo.isMuted().
     */
    public PlaybackView(FragmentActivity context, BasePlayer video) {
        super(context);
        this.activity = context;
        this.videoInfo = video;

        initView();
    }

    private void releaseController() {
        if (this.mController != null) {
            this.mController.hide();
            this.mController.release();
        }
        // Nulled even when already null, so every later null check on mController skips it after
        // prepare.
        this.mController = null;
    }

    private void updateControllerSettings() {
        if (this.mController == null) {
            return;
        }
        this.mController.setMediaContentView(this.playerController.isPaused());
        int i;
        // The full-screen icon is GONE while playerController.isPaused() is true and VISIBLE
        // otherwise.
        if (this.playerController.isPaused()) {
            i = View.GONE;
        } else {
            i = View.VISIBLE;
        }
        this.mController.setFullScreenIconVisibility(i);
    }

    // start and pause go through this view, every other call goes straight to the video view
    private void bindMediaPlayerControl() {
        android.widget.MediaController.MediaPlayerControl mediaPlayerControl = (android.widget.MediaController.MediaPlayerControl) Proxy.newProxyInstance(android.widget.MediaController.MediaPlayerControl.class.getClassLoader(), new Class[]{android.widget.MediaController.MediaPlayerControl.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String methodName = method.getName();
                // 65535 is the no-match value; the hashCode selects a case and equals then
                // confirms the name, so any method other than start and pause falls to default.
                char c = 65535;
                switch (methodName.hashCode()) {
                    case 106440182:
                        if (methodName.equals("pause")) {
                            c = 1;
                            break;
                        }
                        break;
                    case 109757538:
                        if (methodName.equals("start")) {
                            c = 0;
                            break;
                        }
                        break;
                }
                switch (c) {
                    case 0:
                        PlaybackView.this.start();
                        return null;
                    case 1:
                        PlaybackView.this.pause();
                        return null;
                    default:
                        // Every other controller call is invoked by reflection on mVideoView with
                        // the same arguments, so mVideoView must provide each MediaPlayerControl
                        // method.
                        return method.invoke(PlaybackView.this.mVideoView, args);
                }
            }
        });
        this.mController.setMediaPlayer(mediaPlayerControl);
    }

    private void initControllerSettings() {
        // The speed panel exists only when videoInfo.isMuted() is true; otherwise speedController
        // stays null.
        if (this.videoInfo.isMuted()) {
            addSpeedController();
        }
        this.mController.setVideoPlaySetting(this.videoInfo);
        initScreenState();
    }

    private boolean isSeekableRange() {
        // Strictly inside the video: a position of 0, or one equal to or past the duration, does
        // not count.
        return this.videoInfo.getPosition() > 0L && this.videoInfo.getPosition() < getDurationMillisecond();
    }

    private void disableInstantSeeking() {
        if (this.mController != null) {
            this.mController.setInstantSeeking(false);
        }
    }

    private void addSpeedController() {
        this.speedController = new PlaySpeedControllerView(getContext());
        this.mVideoViewParent.addView(this.speedController);
        ViewGroup.LayoutParams params = this.speedController.getLayoutParams();
        // -1 is MATCH_PARENT for both sizes; the panel starts GONE and is shown by state code 35.
        params.height = -1;
        params.width = -1;
        this.speedController.setVisibility(View.GONE);
    }

    private void setTopViewVisibility(int visibility) {
        // VISIBLE maps to code 38 and any other visibility to 39.
        PlaybackController.getInstance().notifyState(visibility == View.VISIBLE ? 38 : 39);
    }

    class CustomLifecycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void OnResume() {
            PlaybackView.this.stoppedInBackground = false;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        void onPause() {
            // Code 68 is the same code pause() sends after pausing the video view.
            PlaybackController.getInstance().notifyState(68);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void onStop() {
            PlaybackView.this.stoppedInBackground = true;
        }
    }


    @Override
    public void prepare() {
        // Leaves mController null, so later calls that use it without a check, such as onPrepared,
        // need a fresh binding first.
        this.playerController.unSubscribeListener(this);
        stop();
        releaseController();
        hideHint();
    }

    public void playVideo(String url) {
        // An empty URL only shows a toast; url and videoReady are left unchanged.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(getContext(), R.string.video_unexist);
            return;
        }
        this.url = url;
        this.playButtonCenter.setVisibility(View.GONE);
        this.mVideoView.setVideoPath(this.url);
        this.mVideoView.requestFocus();
        this.mVideoView.start();
        this.playerController.notifyState(67);
        this.videoReady = true;
        requestAudioFocus();
    }


    @Override
    public void release() {
        if (this.wasPlayingBeforeStop && !focusLost) {
            start();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While gestureEnabled is true, parent views are stopped from taking over the touch
        // stream, so swipes reach this view.
        getParent().requestDisallowInterceptTouchEvent(this.gestureEnabled);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSingleTap() {
        if (this.mController != null) {
            // Hiding also reports code 39, while showing sends no code.
            if (this.mController.isShowing()) {
                this.mController.hide();
                setTopViewVisibility(8);
                return;
            }
            this.mController.show();
        }
    }

    @Override
    protected void onTouchEnd() {
        if (this.actionAllowed) {
            super.onTouchEnd();
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.video_playback_view;
    }

    @Override
    protected void onHorizontalMove() {
        // Worked example: at 10000 ms with screenWidth 1080, a 540-pixel swipe right gives 10000 +
        // 540 × 50000 / 1080 = 35000 ms; a leftward swipe gives a smaller value.
        if (this.actionAllowed && this.videoReady && this.maxDeltaX >= 50) {
            // a swipe across the whole screen width moves 50 seconds
            this.seekOffset = getCurVideoMillisecond() + (float) ((this.currentX - this.touchStartX) * 50000) / this.screenWidth;
            showSeekHint(this.seekOffset);
        }
    }



    @Override
    public void hideTips() {
        // Code 79 is sent only when a tip was actually showing, and the controllers are hidden in
        // every case.
        if (this.mTipsContainer.getVisibility() == View.VISIBLE) {
            this.playerController.notifyState(79);
        }
        super.hideTips();
        hideControllers();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // The end is reported to both playerController and the PlaybackController singleton, and
        // videoReady is cleared so start is ignored until the video is loaded again.
        this.playerController.notifyState(70);
        PlaySession.getInstance().setState(5);
        PlaybackController.getInstance().notifyState(70);
        this.videoReady = false;
        this.playButtonCenter.setVisibility(View.VISIBLE);
        updateFullScreenIcon();
    }



    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.mController != null) {
            this.mController.hide();
        }
        initScreenState();
        setTopViewVisibility(8);
        updateVideoLayout();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // A network failure on a URL that is not a local file shows the network tip; other errors
        // show the play error only after rendering has begun. The method always returns true.
        if (NetReceiver.isNetworkError(getContext()) && !PlayerUtils.fileExists(this.url)) {
            showNetworkError();
        } else if (this.renderStarted) {
            pause();
            showPlayError();
        }
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        super.onInfo(mp, what, extra);
        switch (what) {
            // 3 is the render-start info code: playback pauses again if audio focus was lost, and
            // a saved position such as 30000 ms in a 600000 ms video is sought to with a toast.
            case 3:
                this.playerController.notifyState(71);
                if (this.focusLost) {
                    pause();
                }
                this.renderStarted = true;
                if (isSeekableRange()) {
                    seekTo(this.videoInfo.getPosition());
                    ToastUtil.toast(getContext(), R.string.video_last_play_tips);
                    break;
                }
                break;
            case 10001:
                if (this.mController != null) {
                    this.mController.hide();
                }
                break;
        }
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        PlaySession.getInstance().setState(2);
        PlaySession.getInstance().isUrlReady();
        this.playButtonCenter.setVisibility(View.GONE);
        hideHint();
        resetHideTimer();
        hideTips();
        // mController is used without a null check, so prepare must not have released it before
        // this point.
        this.mController.show();
        this.mVideoView.start();
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        // A seek finishing after ON_STOP pauses the video so it does not play in the background.
        if (this.stoppedInBackground) {
            pause();
        }
        this.playerController.notifyState(72);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches are consumed while the video can pause or play; only otherwise does the base
        // class handle gestures.
        return (this.videoInfo.canPause() || this.videoInfo.canPlay()) ? true : super.onTouchEvent(event);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Adding 0.0F forces float division, e.g. 1920 by 1080 gives about 1.78; the listener is
        // told after the layout update.
        this.aspectRatio = (width + 0.0F) / height;
        updateVideoLayout();
        if (this.sizeChangeListener != null) {
            this.sizeChangeListener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    protected void initView() {
        // super.initView runs first so the bound mController and mVideoView exist before the
        // proxy, observer and seek listener are attached.
        super.initView();
        bindMediaPlayerControl();
        this.activity.getLifecycle().addObserver(new CustomLifecycleObserver());
        initControllerSettings();
        this.mVideoView.setOnSeekCompleteListener(this);
    }

    @Override
    public void pause() {
        // Acts only while the video is playing, so code 68 and canOperate are skipped when it is
        // already paused.
        if (this.mVideoView != null && this.mVideoView.isPlaying()) {
            this.mVideoView.pause();
            PlaybackController.getInstance().notifyState(68);
            canOperate();
        }
    }

    @Override
    protected void reloadVideo() {
        // After completion videoReady is false, so the URL is loaded again rather than resumed.
        if (this.videoReady) {
            start();
        } else {
            playVideo(this.url);
        }
    }

    public void setActionPermission(boolean b) {
        this.actionAllowed = b;
        // mController must be bound, since it is used without a null check.
        this.mController.setActionPermission(this.actionAllowed);
    }

    public void setOnVideoSizeChangeListener(OnVideoSizeChangedListener listener) {
        this.sizeChangeListener = listener;
    }

    @Override
    public void start() {
        // Acts only when the video is ready and not already playing, then reports code 67 and
        // requests audio focus.
        if (this.mVideoView != null && !this.mVideoView.isPlaying() && this.videoReady) {
            this.mVideoView.start();
            this.playButtonCenter.setVisibility(View.GONE);
            PlaybackController.getInstance().notifyState(67);
            requestAudioFocus();
        }
    }

    public void hideControllers() {
        if (this.mController != null) {
            this.mController.hide();
        }
        setTopViewVisibility(8);
    }

    public void initScreenState() {
        updateFullScreenIcon();
        updateControllerSettings();
        if (this.speedController != null) {
            this.speedController.refreshSpeedViews();
        }
    }

    @Override
    protected void seekOnSwipe(long position) {
        if (!this.videoReady) {
            return;
        }
        // A target that lands exactly on the end is pulled back, e.g. an 8000 ms video goes to 0
        // and a 120000 ms video to 115000, then playback starts.
        position = PlayerUtils.clampPosition(position, this.mVideoView.getDuration());
        if (position == getDurationMillisecond()) {
            if (position <= 10000) {
                position = 0;
            } else {
                position -= 5000;
            }
        }
        seekTo(position);
        start();
    }

    @Override
    public void showTips(String content) {
        // Code 78 is sent only when the container was GONE, not when it was INVISIBLE.
        if (this.mTipsContainer.getVisibility() == View.GONE) {
            this.playerController.notifyState(78);
        }
        super.showTips(content);
        hideControllers();
    }

    public void showSeekTip(boolean isSeekable, Long durationTime) {
        if (this.mController != null) {
            this.mController.onSeekFinished(isSeekable, durationTime);
        }
    }

    protected void showSeekHint(float x) {
        if (this.videoReady) {
            showHint(PlayerUtils.formatProgress((long) x, this.mVideoView.getDuration()), 0);
        }
    }

    @Override
    public void resume() {
        // Records the playing state and then pauses, so release() can restart playback later.
        this.wasPlayingBeforeStop = this.mVideoView != null && this.mVideoView.isPlaying();
        pause();
    }

    @Override
    public void onStateChanged(int code) {
        super.onStateChanged(code);
        switch (code) {
            case 5:
                // Code 5 reapplies the shared speed; code 35 shows the speed panel, which exists
                // only for muted video.
                this.mVideoView.setSpeed(PlaybackController.getInstance().getSpeed());
                return;
            case 35:
                if (this.videoInfo.isMuted()) {
                    this.speedController.show();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void setDataSource(String path) {
        // A null path throws here; the loading view shows only when the URL changes.
        if (!path.equals(this.url)) {
            showLoading();
        }
        playVideo(path);
        disableInstantSeeking();
        this.mVideoView.setSpeed(PlaybackController.getInstance().getSpeed());
    }

    @Override
    public int getType() {
        // PlaybackView reports type 2, while the live views report 1.
        return 2;
    }
}
