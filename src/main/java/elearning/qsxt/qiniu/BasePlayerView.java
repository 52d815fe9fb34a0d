/*
 * Base view for a video player screen: it inflates the layout chosen by a subclass, binds its
 * child views, configures the PLVideoTextureView with player options and registers itself for the
 * player's completion, error, info, prepared and size-change callbacks. playVideo and resumeVideo
 * start playback and hand a lifecycle callback to CallbackSlot, whose release pauses the video;
 * pauseVideo removes that callback again. Touches become gestures: a horizontal drag previews a
 * seek and reports it on lift, a vertical drag changes window brightness on the left half or music
 * volume on the right half, and a short touch counts as a tap. Playback events go to an optional
 * ControllerListener, and a handler hides the progress text two seconds after its last update.
 */
package elearning.qsxt.qiniu;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.CustomURLEncode;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.WeakHandler;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.qiniu.event.PlaybackSettings;
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.media.callback.CallbackSlot;
import elearning.qsxt.utils.media.callback.Releasable;

/**
 * 播放器控制view的基类
 * 其中继续实现 PLOnCompletionListener, PLOnErrorListener
 * PLOnInfoListener, PLOnPreparedListener,
 * PLOnSeekCompleteListener, PLOnVideoSizeChangedListener 6个接口，
 * 来监听播放器的状态
 */
public abstract class BasePlayerView extends LinearLayout
        implements PLOnCompletionListener, PLOnErrorListener, PLOnInfoListener,
        PLOnPreparedListener, PLOnSeekCompleteListener, PLOnVideoSizeChangedListener {

    protected FragmentActivity activity;
    protected String videoUrl;
    protected String videoTitle;
    @BindView(R.id.vitamio_parent)
    RelativeLayout mVideoViewParent;

    @BindView(R.id.videoView)
    PLVideoTextureView mVideoView;

    @BindView(R.id.coverView)
    public ImageView mCoverViewr;

    @BindView(R.id.change_progress)
    TextView mChangeProgressMsg;

    @BindView(R.id.video_loading_container)
    LinearLayout mLoadingContainer;

    @BindView(R.id.error_container)
    LinearLayout mErrorContainer;

    @BindView(R.id.icon)
    ImageView mErrorIcon;

    @BindView(R.id.error_content)
    TextView mErrorText;

    @BindView(R.id.btn)
    TextView mErrorBtn;

    /**
     * Display size in pixels, read once in initPlayer; every gesture amount is scaled by these
     * values.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Latest pointer position, updated by setActionPoint on each move and on lift.
     */
    private int touchY;
    private int touchX;
    /**
     * Pointer position at ACTION_DOWN, the origin for every drag distance.
     */
    private int touchDownY;
    private int touchDownX;
    /**
     * Largest distance from the down point seen so far on each axis; it only grows during a
     * gesture and is reset to 0 in finishGesture. The gesture thresholds compare these with 50 px.
     */
    private int deltaY;
    private int deltaX;

    /**
     * True when the touch started on the left half (x <= screenWidth / 2), which makes a vertical
     * drag change brightness instead of volume.
     */
    private boolean touchOnLeftSide;
    // 0: 未确定, 1: 左右滑动, -1: 上下滑动
    private int gestureDirection;
    private AudioManager audioManager;

    /**
     * Seek target in milliseconds from the latest horizontal drag; it is not clamped here, only
     * its displayed value is.
     */
    private float seekTarget;
    /**
     * Starting volume and window brightness captured at ACTION_DOWN; vertical drags add an offset
     * to these values, not to the current ones.
     */
    private int initialVolume;
    private int maxVolume;
    private float initialBrightness;

    protected PlaybackView.ControllerListener playStatusListener;

    /**
     * When true, touch dispatch asks the parent not to intercept, and drags adjust the player even
     * outside full screen.
     */
    protected boolean slideEnabled = true;
    /**
     * Marks a pause that came through the lifecycle callback; onInfo uses it to pause again when
     * rendering starts, and registerLifecycleListener clears it.
     */
    private boolean pausedByLifecycle = false;
    /**
     * Given to CallbackSlot while playing; its release pauses the video and marks the pause as
     * lifecycle-driven.
     */
    private Releasable lifecycleListener = new Releasable() {
        @Override
        public void release() {
            pauseVideo();
            pausedByLifecycle = true;
        }
    };

    protected abstract int getContentViewResId();

    /**
     * Message 1 hides the progress text; showProgressMsg posts it 2000 ms later and
     * hideProgressMsgNow posts it at once, each first removing any pending copy.
     */
    private WeakHandler messageHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mChangeProgressMsg.setVisibility(View.GONE);
                    break;
            }
            return true;
        }
    });

    DisplayMetrics displayMetrics;

    /**
     * The layout must be inflated and bound before initPlayer runs, because initPlayer uses the
     * bound views.
     */
    public BasePlayerView(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(getContentViewResId(), this);
        ButterKnife.bind(this);

        initPlayer();
    }

    public void setPlayStatusListener(PlaybackView.ControllerListener playStatusListener) {
        this.playStatusListener = playStatusListener;
    }

    @Override
    public void onCompletion() {
        dispatchPlayerState(MediaController.PlaybackEvent.COMPLETE);
    }

    private void initPlayer() {
        AVOptions avOptions = new AVOptions();

        // Sets a 30 s timeout (30 * 1000 ms) and turns on video-data callbacks and accurate
        // seeking.
        avOptions.setInteger("timeout", 30 * 1000);
        avOptions.setInteger("video-data-callback", 1);
        avOptions.setInteger("accurate-seek", 1);

        mVideoView.setAVOptions(avOptions);
        mVideoView.setCoverView(mCoverViewr);
        // The loading container starts visible and is given to the player as its buffering
        // indicator.
        mLoadingContainer.setVisibility(View.VISIBLE);
        mVideoView.setBufferingIndicator(mLoadingContainer);
        mVideoView.setDisplayAspectRatio(1);

        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Read once for the music stream; volume gestures scale by it and setVolumeLevel clamps to
        // it.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        bindPlayerListeners();
    }

    private void bindPlayerListeners() {
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnVideoSizeChangedListener(this);
    }

    /**
     * Info code 3 is forwarded as VIDEO_RENDERING_START and, if the last pause came from the
     * lifecycle callback, pauses again at once so a lifecycle-paused video stays paused; code 200
     * hides a visible error. Other codes are ignored.
     */
    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            case 3:
                dispatchPlayerState(MediaController.PlaybackEvent.VIDEO_RENDERING_START);
                if (pausedByLifecycle) pauseVideo();
                break;
            case 200:
                if(mErrorContainer.getVisibility() == View.VISIBLE) {
                    hideView(mErrorContainer);
                }
                break;
        }
    }

    /**
     * An empty or null URL only shows a toast and leaves all state unchanged. A URL containing the
     * cache root or app directory is taken as local and passed unchanged; any other is encoded
     * with CustomURLEncode. The stored URL and title are reused by the retry button.
     */
    public void playVideo(String videoUrl, String title) {
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtil.toast(getContext(), R.string.resource_unexist);
        } else {
            if (!videoUrl.contains(CacheManager.cacheRoot)
                    && !videoUrl.contains(CacheManager.appDir)) {
                CustomURLEncode ec = new CustomURLEncode();
                videoUrl = ec.urlEncode(videoUrl);
            }
            this.videoUrl = videoUrl;
            this.videoTitle = title;
            mVideoView.setVideoPath(videoUrl);
            mVideoView.requestFocus();
            mVideoView.start();
            dispatchPlayerState(MediaController.PlaybackEvent.START);
            // Registering also clears pausedByLifecycle.
            registerLifecycleListener();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Called for every event before onTouchEvent; while slideEnabled is true the parent is
        // told not to take over the drag.
        getParent().requestDisallowInterceptTouchEvent(slideEnabled);
        return super.dispatchTouchEvent(ev);
    }

    public void setSlideAble(boolean slideEnable){
        slideEnabled = slideEnable;
    }

    /**
     * The direction is fixed on the first move whose x and y travel differ and kept until the next
     * down; earlier moves only update the point. Returning true claims the whole gesture, so later
     * moves and the lift reach this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouchDown(event);
                gestureDirection = 0;
                break;
            case MotionEvent.ACTION_UP:
                setActionPoint(event);
                finishGesture();
                break;
            case MotionEvent.ACTION_MOVE:
                setActionPoint(event);
                if(gestureDirection == 0){
                    determineGestureDirection();
                }else{
                    applyGesture();
                }
                break;
        }
        return true;
    }

    /**
     * A tap is a lift where both maximum excursions stayed under 50 px. A horizontal gesture of 50
     * px or more recomputes the target from the lift point and passes it to onSeekGesture; this
     * class does not seek the player itself. Vertical gestures need no final step, since they were
     * applied during the moves.
     */
    protected void finishGesture(){
        if(deltaX < 50 && deltaY < 50){
            onSingleTap();
        }else if(gestureDirection == 1 && deltaX >= 50){
            seekByHorizontalGesture();
            onSeekGesture((long)seekTarget);
        }
        hideProgressMsgNow();
        deltaX = deltaY = 0;
    }


    /**
     * Empty hook for taps; subclasses override it.
     */
    protected void onSingleTap() {

    }

    protected void hideProgressMsgNow() {
        messageHandler.removeMessages(1);
        messageHandler.sendEmptyMessage(1);
    }

    public long getCurPostion() {
        return mVideoView.getCurrentPosition();
    }

    /**
     * Empty hook that receives the final seek target in ms when a horizontal drag ends.
     */
    protected void onSeekGesture(long position){

    }

    protected void showBrightnessProgress(float brightness) {
        // A brightness of 0.35 shows as 35%.
        int value = (int) (brightness * 100);
        showProgressMsg(value + "%", R.drawable.brightness);
    }

    protected void showSeekProgress(float position) {
        // The position is clamped to [0, duration] only for display; e.g. 125000 ms of a 600000 ms
        // video shows 02:05/10:00. Resource 0 means no icon.
        String sign = formatProgressText(clampPosition((long) position),
                mVideoView.getDuration());
        showProgressMsg(sign, 0);
    }

    protected void showVolumeProgress(int seek) {
        showProgressMsg(seek + "%", R.drawable.icon_sound);
    }

    /**
     * Each call cancels the pending hide and schedules a new one, so the text stays until 2 s
     * after the latest update.
     */
    private void showProgressMsg(String msg, int bgDrawId) {
        messageHandler.removeMessages(1);
        mChangeProgressMsg.setText(msg);
        mChangeProgressMsg.setCompoundDrawablesWithIntrinsicBounds(bgDrawId, 0, 0, 0);
        mChangeProgressMsg.setVisibility(View.VISIBLE);
        messageHandler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Pins targets outside the video, such as a drag past the end, to 0 or to the duration.
     */
    protected long clampPosition(long position) {
        long target = position;
        long max = mVideoView.getDuration();
        if (target > max) {
            target = max;
        } else if (target < 0) {
            target = 0;
        }
        return target;
    }

    /**
     * 格式化 progress text
     */
    private String formatProgressText(long position, long dst) {
        String sign = formatTime(position);
        sign += "/" + formatTime(dst);
        return sign;
    }

    /**
     * Converts ms to mm:ss with seconds truncated; minutes are not folded into hours, so 3725000
     * ms gives 62:05.
     */
    private String formatTime(long time) {
        time = time / 1000;
        StringBuffer s = new StringBuffer();
        long minute = time / 60;
        if (minute < 10)
            s.append(0);
        s.append(minute);
        s.append(":");
        time = time - minute * 60;
        if (time < 10)
            s.append(0);
        s.append(time);
        return s.toString();
    }

    /**
     * 设置 TouchX 与 TouchY
     */
    private void setActionPoint(MotionEvent event) {
        touchY = (int) event.getY();
        touchX = (int) event.getX();
        // Because deltas only grow, a drag that returns to its start still counts as a drag, not a
        // tap.
        deltaX = Math.max(deltaX, Math.abs(touchX - touchDownX));
        deltaY = Math.max(deltaY, Math.abs(touchY - touchDownY));
    }

    /**
     * 上下 or 左右
     */
    private void determineGestureDirection() {
        int moveX = touchX - touchDownX;
        int moveY = touchY - touchDownY;
        int moveXValue = Math.abs(moveX);
        int moveYValue = Math.abs(moveY);
        //沿着X轴滑动
        if (moveXValue - moveYValue > 0) {
            gestureDirection = 1;
            //沿着Y轴滑动
        } else if (moveXValue - moveYValue < 0) {
            gestureDirection = -1;
        }
    }

    /**
     * move, 调节 播放器属性
     * x：调整进度
     * y:调节音量 or 亮度
     */
    private void applyGesture(){
        // Full screen enables drags even when slideEnabled is false.
        boolean fps = slideEnabled || PlaybackSettings.getInstance().isFullScreen();
        if (fps) {
            //根据 gestureDirection 判断是上下滑动(音量 or 亮度), 还是 左右滑动（进度调整）
            if (gestureDirection == -1) {
                adjustVerticalGesture();
            } else if (gestureDirection == 1) {
                seekByHorizontalGesture();
            }
        }
    }

    /**
     * 调节音量 or 亮度
     */
    private void adjustVerticalGesture() {
        //音量, 亮度 调整的阈值
        //因为对Y轴上下滑动比较敏感，故用DeltaY来记录Y轴上下滑动的距离
        if (deltaY >= 50) {
            // Distance is measured from the down point with upward as positive and scaled by
            // screen height, so a full-height drag changes brightness by 1.0 or volume by
            // maxVolume.
            if (touchOnLeftSide) {
                float percent = (float) (touchDownY - touchY) / screenHeight;
                // -1 表示窗口未设置亮度，跟随系统
                if (initialBrightness == -1)
                    initialBrightness = 1;
                // Start 0.5 and 384 px up on a 1920 px screen gives 0.5 + 0.2 = 0.7; the setter
                // clamps to 0.2..1.
                setScreenBrightness(initialBrightness + percent);
            } else {
                // E.g. maxVolume 15, screenHeight 1920, 640 px up: 15 * 640 / 1920 = 5 steps added
                // to the starting volume; the int cast truncates toward zero.
                int gesturesVolume = (int) (maxVolume * (float) (touchDownY - touchY)
                        / screenHeight);
                setVolumeLevel(initialVolume + gesturesVolume);
            }
        }
    }

    /**
     * get TouchDown properties
     */
    private void recordTouchDown(MotionEvent event) {
        touchDownX = (int) event.getX();
        touchDownY = (int) event.getY();

        initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The window's own brightness override, read anew at each down so each gesture builds on
        // the value at its start.
        initialBrightness = activity.getWindow().getAttributes().screenBrightness;

        //判断滑动是从屏幕的那一侧开始，来决定调节音量还是亮度
        touchOnLeftSide = touchDownX <= screenWidth / 2;
    }

    /**
     * A drag across the full width moves 50000 ms; e.g. 540 px right on a 1080 px screen targets
     * the current position + 25000 ms, and a leftward drag gives a negative offset. Nothing
     * happens until the horizontal excursion reaches 50 px.
     */
    protected void seekByHorizontalGesture() {
        if (deltaX >= 50) {
            seekTarget = getCurPostion()
                    + (float) ((touchX - touchDownX) * 50000) / screenWidth;
            showSeekProgress(seekTarget);
        }
    }

    /**
     * [0.2 - 1]
     */
    private void setScreenBrightness(float brightness) {
        // Changes only this activity window's brightness, not the system setting, and shows the
        // clamped value.
        if (brightness >= 1)
            brightness = 1;
        else if (brightness <= 0.2f)
            brightness = 0.2f;

        WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
        lpa.screenBrightness = brightness;
        activity.getWindow().setAttributes(lpa);

        showBrightnessProgress(brightness);
    }

    private void setVolumeLevel(int volume) {
        if (volume > maxVolume) {
            volume = maxVolume;
        } else if (volume < 0) {
            volume = 0;
        }

        // Flags 0 means no system volume UI is shown. The displayed percentage uses integer
        // division, e.g. level 10 of 15 shows 66%.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        showVolumeProgress(volume * 100 / maxVolume);
    }


    public void release() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    protected void hideView(View v) {
        v.setVisibility(View.GONE);
    }

    public void hideErrorContainer() {
        mErrorContainer.setVisibility(View.GONE);
    }

    /**
     * Hides loading; the error content is written only if the container is currently GONE, so an
     * error already on screen keeps its text. The retry button leads to onViewClick.
     */
    public void showNetworkError() {
        mLoadingContainer.setVisibility(View.GONE);
        if (mErrorContainer.getVisibility() == View.GONE) {
            mErrorContainer.setVisibility(VISIBLE);
            mErrorIcon.setVisibility(VISIBLE);
            mErrorText.setText(activity.getResources().getString(R.string.message_no_network));
            mErrorBtn.setText("点击重试");
            mErrorBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * Same guard as above; shows only the text, with icon and button hidden, so no retry is
     * offered.
     */
    public void showPlayError() {
        mLoadingContainer.setVisibility(View.GONE);
        if (mErrorContainer.getVisibility() == View.GONE) {
            mErrorContainer.setVisibility(VISIBLE);
            mErrorIcon.setVisibility(View.GONE);
            mErrorText.setText("播放出错");
            mErrorBtn.setVisibility(View.GONE);
        }
    }

    /**
     * A non-null listener replaces the button's click listener, so the button stops reaching
     * onViewClick; with null the previous listener stays.
     */
    public void showErrorWithAction(String error, String action, @Nullable OnClickListener listener){
        mLoadingContainer.setVisibility(View.GONE);
        if (mErrorContainer.getVisibility() == View.GONE) {
            mErrorContainer.setVisibility(VISIBLE);
            mErrorIcon.setVisibility(View.GONE);
            mErrorText.setText(error);
            mErrorBtn.setText(action);
            mErrorBtn.setVisibility(VISIBLE);
            if(listener != null) {
                mErrorBtn.setOnClickListener(listener);
            }
        }
    }

    public void showLoading() {
        mLoadingContainer.setVisibility(VISIBLE);
        mErrorContainer.setVisibility(View.GONE);
    }


    /**
     * Both the container and the button are wired here, but only the button acts: with no network
     * it toasts and returns, otherwise it replays the stored URL and title.
     */
    @OnClick({R.id.error_container, R.id.btn})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                if (NetReceiver.isNetworkError(activity)) {
                    ToastUtil.toast(activity, R.string.message_no_network);
                    return;
                }
                playVideo(videoUrl, videoTitle);
                break;
        }
    }


    /**
     * Acts only while playing, so repeated calls send one PAUSE event. Unregistering also sets
     * pausedByLifecycle.
     */
    public void pauseVideo() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            dispatchPlayerState(MediaController.PlaybackEvent.PAUSE);
            unregisterLifecycleListener();
        }
    }

    /**
     * Acts only while not playing, so repeated calls send one START event and register once.
     */
    public void resumeVideo() {
        if (mVideoView != null && !mVideoView.isPlaying()) {
            mVideoView.start();
            dispatchPlayerState(MediaController.PlaybackEvent.START);
            registerLifecycleListener();
        }
    }

    private void dispatchPlayerState(MediaController.PlaybackEvent action){
        // Events are dropped when no listener is set.
        if(playStatusListener != null){
            playStatusListener.onAction(action);
        }
    }

    public void registerLifecycleListener() {
        // Hands the lifecycle listener to CallbackSlot and marks that playback is no longer
        // lifecycle-paused.
        CallbackSlot.getInstance().setCallback(lifecycleListener);
        pausedByLifecycle = false;
    }

    public void unregisterLifecycleListener() {
        // Takes the lifecycle listener back from CallbackSlot and sets pausedByLifecycle.
        CallbackSlot.getInstance().removeCallback(lifecycleListener);
        pausedByLifecycle = true;
    }
}
