/*
 * Wraps a video view with a media controller, a top bar and gesture handling, and sizes itself
 * inside a host container from the video's aspect ratio or a default height. playVideo binds the
 * controller to a proxy so that its start and pause buttons go through this view's resume and
 * pause paths. Player callbacks update the shared VideoPlayController state, report errors, and
 * broadcast numeric events through the PlaybackSettings singleton, which also holds the speed and
 * full-screen flag read here. When position restoring is on, a lifecycle observer saves the
 * position on pause, and the rendering-started info seeks back to it.
 */
package elearning.qsxt.qiniu;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.content.res.Configuration;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.Utiles;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PlayerState;

import edu.zalteno.qsxt.R;

import elearning.CApplication;
import elearning.qsxt.common.share.VideoTimeHelper;
import elearning.qsxt.course.train.encrypt.VideoPlayController;
import elearning.qsxt.qiniu.callback.ActionCallback;
import elearning.qsxt.qiniu.event.PlaybackSettings;
import elearning.qsxt.qiniu.view.PlayerTopView;
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.cache.UserCache;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Fields such as mVideoView, videoUrl, activity and the loading and error containers come from
 * BasePlayerView.
 */
public class PlaybackView extends BasePlayerView {

    @BindView(R.id.media_control)
    public MediaController mController;

    @BindView(R.id.player_top_view)
    PlayerTopView playerTopView;//导航栏

    /** Default value is {@linkplain DisplayMode#AUTO_SIZE} */
    private DisplayMode displayMode = DisplayMode.AUTO_SIZE;

    /**
     * Set once in the constructor; it turns on both the lifecycle observer and the seek to the
     * saved position when rendering starts.
     */
    private boolean restorePosition;
    /**
     * Set only by attachTo; updateLayoutSize dereferences it in AUTO_SIZE mode, so attachTo has to
     * run before any size or configuration change is handled.
     */
    private ViewGroup container;
    /**
     * Replaced by width/height on every size change (1280x720 gives about 1.78) and used for the
     * full-screen portrait height.
     */
    private float ratio = 16f / 9f;// default ratio is 16:9
    /**
     * -1 means no override, so getDefaultHeight falls back to the dp_value_200 dimension resource.
     */
    private int fixedHeight = -1;

    /** Whether seek gestures and controller actions are allowed */
    private boolean actionPermitted = true;
    /**
     * rendering turns true on the rendering-started info and lets generic errors pause and show
     * the error view; wasStopped is true between ON_STOP and ON_RESUME.
     */
    private boolean rendering, wasStopped;

    /**
     * AUTO_SIZE lets updateLayoutSize resize the view and its container; FIXED skips all resizing.
     */
    public enum DisplayMode {
        AUTO_SIZE,
        FIXED;
    }

    /** Listener for controller events. */
    public interface ControllerListener {

        void onAction(MediaController.PlaybackEvent event);

    }

    /**
     * The observer is registered only when restoring positions; setFullScreen then uses
     * mController, so that field must already be bound here.
     */
    public PlaybackView(FragmentActivity activity, boolean restorePosition, boolean isFullScreen) {
        super(activity);
        this.restorePosition = restorePosition;
        if (restorePosition) {
            activity.getLifecycle().addObserver(new CustomLifecycleObserver());
        }
        setFullScreen(isFullScreen);
    }

    public PlaybackView(FragmentActivity activity, boolean restorePosition) {
        this(activity, restorePosition, false);
    }

    public PlaybackView(FragmentActivity activity) {
        this(activity, false);
    }

    @Override protected int getContentViewResId() {
        return R.layout.video_play_view;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
    }

    /**
     * Pauses only while the host is between ON_STOP and ON_RESUME; a seek finishing in the
     * foreground leaves playback as it was.
     */
    @Override public void onSeekComplete() {
        if (wasStopped) {
            pauseVideo();
        }
    }

    /**
     * Registered only when restorePosition is true, so without it no position is saved and
     * wasStopped stays false.
     */
    class CustomLifecycleObserver implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE) void onPause() {
            saveLastPosition();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP) void onStop() {
            wasStopped = true;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME) void OnResume() {
            wasStopped = false;
        }

    }

    public void setAVOptions(AVOptions avOptions) {
        mVideoView.setAVOptions(avOptions);
    }

    @Override public void onCompletion() {
        super.onCompletion();
        VideoPlayController.getInstance().setState(PlayerState.COMPLETED);
        PlaybackSettings.getInstance().dispatchEvent(66);
    }

    @Override public void onInfo(int what, int extra) {
        super.onInfo(what, extra);

        switch (what) {
            case 3: // rendering started
                rendering = true;
                // The key comes from videoUrl, so this seeks to the position last saved for the
                // same URL, or 0 when none is stored or it is negative.
                if (restorePosition) {
                    mVideoView.seekTo(getLastPosition());
                }
                break;
            case 200:
                if (mController != null) {
                    mController.hide();
                }
                setTopViewVisibility(View.GONE);
                break;
        }

    }

    @Override public boolean onError(int what) {
        // Starts true and is cleared for -2, -4 and, when initPlayer sees a remote URL with no
        // network, -3; every other code returns true.
        boolean success = true;

        switch (what) {
            case -2:
                success = false;
                break;
            case -3: // network exception
                // Only remote playback counts as a network failure here; a cached local file keeps
                // success true and shows nothing.
                if (initPlayer()) {
                    showNetworkError();
                    success = false;
                }
                break;
            case -4: // seekTo failed
                ToastUtil.toast(getContext(), getResources().getString(R.string.seek_to_failed));
                success = false;
                break;
            default: // other errors
                // Before rendering has started, other codes are ignored and still return true.
                if (rendering) {
                    pauseVideo();
                    showPlayError();
                }
        }

        return success;
    }

    @Override public void onVideoSizeChanged(int width, int height) {
        // Adding 0.0f forces float division instead of integer division.
        ratio = (width + 0.0f) / height;
        updateLayoutSize();
    }

    public float getRatio() {
        return ratio;
    }

    protected String getKey() {
        // Keys the saved position by URL; an empty URL gives a null key.
        return TextUtils.isEmpty(videoUrl) ? null : Utiles.genKey("VideoPlayer", videoUrl);
    }

    @Override public void playVideo(String path, String title) {
        // Loading is shown before the base starts playback; the controller is rebound on every
        // call, and the speed from the shared settings is applied last so each video starts at the
        // chosen speed.
        showLoading();
        super.playVideo(path, title);
        bindController();
        if (null != playerTopView) {
            playerTopView.setVideoName(title);
        }
        mVideoView.setPlaySpeed(PlaybackSettings.getInstance().getSpeed());
    }

    private void bindController() {
        mController.setInstantSeeking(false);

        // route start/pause through this view, everything else straight to the video view
        IMediaController.MediaPlayerControl control = (IMediaController.MediaPlayerControl) Proxy.newProxyInstance(IMediaController.MediaPlayerControl.class.getClassLoader(),
                new Class<?>[] { IMediaController.MediaPlayerControl.class }, new InvocationHandler() {

                    // Every method other than pause and start is forwarded by reflection, which
                    // requires mVideoView to implement MediaPlayerControl; pause and start return
                    // null, which only fits void methods.
                    @Override public Object invoke(Object obj, Method method, Object[] args) throws IllegalAccessException,
                            InvocationTargetException {
                        switch (method.getName()) {
                            case "pause":
                                pauseVideo();
                                break;
                            case "start":
                                resumeVideo();
                                break;
                            default:
                                return method.invoke(mVideoView, args);
                        }
                        return null;
                    }
                });
        mController.setMediaPlayer(control);
        // The new speed is read back from PlaybackSettings rather than passed in, so the
        // controller has to store it there before calling perform.
        mController.setOnSpeedChangeListener(new ActionCallback() {

            @Override public void perform() {
                mVideoView.setPlaySpeed(PlaybackSettings.getInstance().getSpeed());
            }
        });
    }

    @Override protected void onSeekGesture(long newPosition) {
        // Landing exactly on the duration backs off: a 60000 ms video seeks to 55000, while one of
        // 10000 ms or less restarts at 0; playback resumes after either seek.
        long finalPosition = clampPosition(newPosition);
        if (finalPosition == mVideoView.getDuration()) {
            mVideoView.seekTo(finalPosition <= 10 * 1000 ? 0 : finalPosition - 5 * 1000);
        } else {
            mVideoView.seekTo(finalPosition);
        }
        resumeVideo();
    }

    //跳转视频，进度由seekbar传入
    public void formatTime(long newPosition) {
        // Seeks directly, with no clamping or resume, unlike onSeekGesture.
        mVideoView.seekTo(newPosition);
    }


    protected boolean initPlayer() {
        // True only for remote playback during a network error: a non-empty videoUrl that contains
        // neither CacheManager.cacheRoot nor CacheManager.appDir.
        return NetReceiver.isNetworkError(activity) && !TextUtils.isEmpty(videoUrl) && !videoUrl.contains(CacheManager.cacheRoot)
                && !videoUrl.contains(CacheManager.appDir);
    }


    public void bindPlayerListeners() {
        // Hides, releases and drops the controller; null-checked paths then skip it, while
        // setFullScreen, setActionPermission, onPrepared and playVideo use it directly.
        if (mController != null) {
            mController.hide();
            mController.release();
        }
        mController = null;
    }


    @Override public void onPrepared(int mp) {
        VideoPlayController.getInstance().setState(PlayerState.PREPARED);
        VideoPlayController.getInstance().playLocal();
        mController.show();
    }

    @Override protected void onSingleTap() {
        // Taps are ignored while loading is visible; hiding also sends the top-view event, showing
        // sends none.
        if (mController != null && mLoadingContainer.getVisibility() != VISIBLE) {
            if (mController.isShowing()) {
                mController.hide();
                setTopViewVisibility(View.GONE);
            } else {
                mController.show();
            }
        }
    }

    @Override protected void seekByHorizontalGesture() {
        // Both horizontal seeking and gesture completion are blocked after
        // setActionPermission(false).
        if (actionPermitted) {
            super.seekByHorizontalGesture();
        }
    }

    @Override protected void finishGesture() {
        if (actionPermitted) {
            super.finishGesture();
        }
    }

    public void setFullScreen(boolean isFullScreen) {
        // The flag lives in the shared settings, where updateLayoutSize reads it in portrait; the
        // full-screen icon is hidden when already full screen.
        PlaybackSettings.getInstance().setFullScreen(isFullScreen);//设置全屏
        mController.setFullScreenIconVisibility(isFullScreen ? GONE : VISIBLE);//设置全屏的标志
        if (isFullScreen && playerTopView != null) {
            playerTopView.showTopContainer();
        }
    }

    public void onNetworkChanged(int state, boolean stop) {
        // Any state other than DISCONNECTED counts as connected: playback resumes unless stop is
        // set, and the error container is hidden either way.
        if (state == NetReceiver.DISCONNECTED) {
            pauseVideo();
            showNetworkError();
        } else {
            if (!stop) {
                resumeVideo();
            }
            hideView(mErrorContainer);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // Under either clip restriction (a start time alone, or a start and an end time), every
        // touch is consumed, so no gesture reaches the base view.
        if (VideoTimeHelper.hasOnlyStartTime() || VideoTimeHelper.hasVideoRange()) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public long getTimeStamp() {
        // Milliseconds, unlike the second-based getters below.
        return mVideoView.getCurrentPosition();
    }

    public void setActionPermission(boolean progress) {
        actionPermitted = progress;
        // Mirrors the flag to the controller so its own actions follow the same permission.
        mController.setActionPermission(progress);
    }

    public int getCurVideoTimePoint() {
        // The cast applies before the division, giving truncated seconds: 61999 ms gives 61; 0
        // when there is no video view.
        return mVideoView != null ? (int) mVideoView.getCurrentPosition() / 1000 : 0;
    }

    public int getDuration() {
        return mVideoView != null ? (int) mVideoView.getDuration() / 1000 : 0;
    }

    public boolean determineGestureDirection() {
        return mVideoView.isPlaying();
    }

    public PlayerState getCurrentState() {
        return mVideoView.getPlayerState();
    }

    public void applyGesture() {
        if (null != this.mController) {
            this.mController.hide();
        }
        setTopViewVisibility(View.GONE);
    }

    public void attachTo(ViewGroup container) {
        this.container = container;
        // Fills the container, paints it black and sizes it at once for the current orientation
        // and display mode.
        container.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setBackgroundColor(getResources().getColor(R.color.color_FF000000));
        updateLayoutSize();
    }

    private void saveLastPosition() {
        // Only videos longer than one minute get a saved position.
        if (mVideoView != null && mVideoView.getDuration() > 60 * 1000) {
            UserCache.setLong(getKey(), mVideoView.getCurrentPosition());
        }
    }

    private long getLastPosition() {
        long position = UserCache.getLong(getKey());
        // Negative stored values count as no position.
        return position >= 0 ? position : 0;
    }

    @Override protected void onConfigurationChanged(Configuration newConfig) {
        // A rotation hides the controller and top view before resizing for the new orientation.
        super.onConfigurationChanged(newConfig);
        if (mController != null) {
            mController.hide();
        }
        setTopViewVisibility(View.GONE);
        updateLayoutSize();
    }

    private void updateLayoutSize() {
        if (displayMode == DisplayMode.AUTO_SIZE) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the view takes the full screen height and the container wraps it.
                container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                getLayoutParams().height = getResources().getDisplayMetrics().heightPixels;
                requestLayout();
                mVideoView.setDisplayAspectRatio(1);
            } else {
                mVideoView.setDisplayAspectRatio(2);
                if (PlaybackSettings.getInstance().isFullScreen()) {// fullscreen mode to fit height
                    container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Width is only known after layout, so height is set in a one-shot layout
                    // listener: 1080 px wide at ratio 16/9 gives (int)(607.5 + .5) = 608.
                    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override public void onGlobalLayout() {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            getLayoutParams().height = (int) (getWidth() / ratio + .5);
                            requestLayout();
                        }
                    });
                } else {// otherwise use default fixed height
                    // Container and view both get the default height, the view on its next layout
                    // pass.
                    container.getLayoutParams().height = getDefaultHeight();
                    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override public void onGlobalLayout() {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            ViewGroup.LayoutParams params = getLayoutParams();
                            params.height = getDefaultHeight();
                            requestLayout();
                        }
                    });
                }
            }
            container.requestLayout();
        }
    }

    private int getDefaultHeight() {
        return fixedHeight == -1 ? CApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.dp_value_200) : fixedHeight;
    }

    private void setTopViewVisibility(int visible) {
        // Any value other than VISIBLE maps to event 39, so INVISIBLE sends the same event as
        // GONE.
        PlaybackSettings.getInstance().dispatchEvent(visible == View.VISIBLE ? 38 : 39);
    }

    public void adjustVerticalGesture() {
        // Releases the player, then hides, releases and drops the controller through
        // bindPlayerListeners.
        release();
        bindPlayerListeners();
    }

    /**
     * 移除顶部视图
     */
    public void removeTopView() {
        ((ViewGroup) playerTopView.getParent()).removeView(playerTopView);
    }

    public void showTopView() {
        playerTopView.hideSpeedButton();
    }

    public void hideTopView() {
        playerTopView.showCatalogIcon();
    }

    public void startTopView() {
        playerTopView.showShareIcon();
    }

    public void stopTopView() {
        playerTopView.showClipIcon();
    }

    public void clearController() {
        // Drops the controller without hiding or releasing it, unlike bindPlayerListeners.
        mController = null;
    }

}
