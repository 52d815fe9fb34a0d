/*
 * A full-screen Vitamio video activity built on the gesture base. onCreate sets full-screen flags
 * and the content view, then runs init, which calls initVitamio, bindView, initData, initView, the
 * subclass's prepare and addListener in that order. setData loads a path, attaches a fresh
 * MediaControl and sets the title. A lock button toggles isLocked here and on the controller, and
 * a Handler hides the lock button and the change message after delays. The position is saved on
 * pause and sought back to on resume once the video has been prepared.
 */
package elearning.qsxt.utils.player.streammediaplayer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.utils.player.mediacontrol.MediaControl;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public abstract class BasicMediaPlayer extends BaseStreamPlayer implements
        View.OnClickListener, MediaController.OnHiddenListener, MediaController.OnShownListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, VideoView.OnScreenSizeChangedListener,
        MediaPlayer.OnPreparedListener {

    protected VideoView mVideoView;
    /**
     * Set in onPrepared; until then onResumeAction does not seek.
     */
    protected boolean isPrepared = false;
    protected RelativeLayout mTitleBar;
    protected TextView mTitle;
    protected TextView mChangeProgressMsg;
    protected MediaControl mController;

    /**
     * The position saved by onPauseAction and restored by onResumeAction.
     */
    protected long lastTime = 0L;

    private ImageButton mLockBtn;
    protected ImageView mBack;

    protected static final int HIDE_LOCK = 0, HIDE_MSG = 1;
    /**
     * The delay in milliseconds before a shown lock button is hidden again while the player is
     * locked.
     */
    protected static final int HIDE_LOCK_DELAY = 3000;

    /**
     * Bound to the looper of the thread that constructs the activity. Each message code hides one
     * view: HIDE_LOCK hides the lock button and HIDE_MSG hides the change message.
     */
    private Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HIDE_LOCK:
                    hideView(mLockBtn);
                    break;
                case HIDE_MSG:
                    hideView(mChangeProgressMsg);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.player_lock_button) {
            clickLock();
        } else if (id == R.id.back) {
            // 返回
            mVideoView.pause();
            finish();
        }
    }
    
    @Override
    public void onHidden() {
            if(mTitleBar.getVisibility() == View.VISIBLE){
            	hideView(mTitleBar);
            }
            // While locked, the lock button stays visible after the controller hides, so the user
            // can unlock.
            if (mLockBtn.getVisibility() == View.VISIBLE && !isLocked) {
                hideView(mLockBtn);
            }
    }

    @Override
    public void onShown() {
        if (mTitleBar.getVisibility() == View.GONE) {
            showView(mTitleBar);
        }
        if (mLockBtn.getVisibility() == View.GONE) {
            showView(mLockBtn);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
    	hideLoadingView();
        isPrepared = true;
        // The speed is reset to normal on every prepare.
        mediaPlayer.setPlaybackSpeed(1.0f);
        setVideoLayout();
    }
    
    public void hideLoadingView() {
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
            // The video is only paused at the end; the activity stays open.
            mVideoView.pause();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra){
        ToastUtil.toast(this, "播放出错...");
        // Any playback error shows a toast and closes the player.
        finish();
        return true;
    }

    @Override
    public void onScreenSizeChanged() {
        setVideoLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Activity上面的状态栏
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setFlags(flag, flag);
        setContentView(getContentViewResId());
        // init runs after setContentView because bindView looks up views in this layout. The base
        // class has already run its own private init during super.onCreate.
        init();
    }
    
    /**
     * 设置所使用的视图
     * @return
     */
    @Override
    protected int getContentViewResId(){
    	return R.layout.vedio_view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeAction();
    }

    protected void onResumeAction() {
        if (isPrepared) {
            // The resume toast appears only for a non-zero position, but the seek happens even for
            // 0.
            if (lastTime > 0) {
                ToastUtil.toast(this, "从" + getTime(lastTime) + "处继续播放");
            }
            mVideoView.seekTo(lastTime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseAction();
    }

    protected void onPauseAction() {
        // The position is read before pausing so onResumeAction can return to it.
        lastTime = mVideoView.getCurrentPosition();
        mVideoView.pause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
        // The position is captured before the layout change and sought again after it.
        long seek = mVideoView.getCurrentPosition();
        setVideoLayout();
        mVideoView.seekTo(seek);
    }

    private String getTime(long timestamp) {
        // Example: 3725000 ms becomes 3725 s, then h=1, m=2, s=5, giving "1小时2分5秒". Zero hours or
        // minutes are omitted, but seconds always appear.
        timestamp = timestamp / 1000;
        int s = (int) (timestamp % 60);
        int m = (int) (timestamp / 60 % 60);
        int h = (int) (timestamp / 3600);
        StringBuffer time = new StringBuffer();
        if (h > 0) {
            time.append(h + "小时");
        }
        if (m > 0) {
            time.append(m + "分");
        }
        time.append(s + "秒");
        return time.toString();
    }

    protected void init() {
        initVitamio();
        bindView();
        initData();
        initView();
        prepare();
        addListener();
    }

    protected void initVitamio() {
        // 初始化Vitamio库,必须
        Vitamio.isInitialized(this);
    }

    /**
     * 初始化监听器
     */
    protected void addListener() {
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnScreenSizeChangedListener(this);
        mLockBtn.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    /**
     * setData creates a new MediaControl on each call. It depends on bindView having set
     * mVideoView and mTitle.
     */
    protected void setData(String uri) {
        mVideoView.setVideoPath(uri);
        initMediaControl();
        mVideoView.requestFocus();
        // 初始化标题
        mTitle.setText(this.getTitleName());
    }

    protected void initMediaControl() {
        mController = new MediaControl(this);
        mController.setOnHiddenListener(this);
        mController.setOnShownListener(this);
        mController.setInstantSeeking(false);
        mVideoView.setMediaController(mController);
    }

    protected void initView() {
        mVideoView.setVisibility(View.VISIBLE);
        // The lock button and title bar start hidden; onShown brings them back when the controller
        // appears.
        hideView(mLockBtn);
        hideView(mTitleBar);
    }
    
    protected void initData() {
    }

    protected void bindView() {
        mVideoView = (VideoView) findViewById(R.id.vitamio);
        mTitleBar = (RelativeLayout) findViewById(R.id.player_title_bar);
        mLockBtn = (ImageButton) findViewById(R.id.player_lock_button);
        mTitle = (TextView) findViewById(R.id.player_title);
        mTitle.setClickable(false);
        mBack = (ImageView) findViewById(R.id.back);
        mChangeProgressMsg = (TextView) findViewById(R.id.change_progress);
    }

    protected void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    protected void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Locking hides the title bar and controller and hides the lock button after HIDE_LOCK_DELAY;
     * unlocking cancels that pending hide. mController.isLocked is cleared before show(), because
     * MediaControl ignores show() while locked.
     */
    private void clickLock() {
        if (isLocked) {
            isLocked = false;
            mHandler.removeMessages(HIDE_LOCK);
            mController.isLocked = false;
            mLockBtn.setImageResource(R.drawable.player_lock_unlocked);
            showView(mTitleBar);
            mController.show();
        } else {
            isLocked = true;
            mHandler.removeMessages(HIDE_LOCK);
            mController.isLocked = true;
            mLockBtn.setImageResource(R.drawable.player_lock_locked);
            hideView(mTitleBar);
            mController.hide();
            mHandler.sendEmptyMessageDelayed(HIDE_LOCK, HIDE_LOCK_DELAY);
        }
    }


    @Override
    protected void clicked() {
        // This only acts while locked: a tap shows the lock button for HIDE_LOCK_DELAY if it is
        // hidden, or hides it at once.
        if (isLocked) {
            if (mLockBtn.getVisibility() == View.GONE) {
                showView(mLockBtn);
                mHandler.removeMessages(HIDE_LOCK);
                mHandler.sendEmptyMessageDelayed(HIDE_LOCK, HIDE_LOCK_DELAY);
            } else {
                mHandler.removeMessages(HIDE_LOCK);
                mHandler.sendEmptyMessage(HIDE_LOCK);
            }
        }
    }

    @Override
    protected void fastForward(long timePoint) {
        long targetTime = resetTagTime(timePoint);
        // A target clamped to the end finishes the activity. For example, duration 600000 and
        // target 700000 clamp to 600000, so the player closes instead of seeking.
        if (targetTime == mVideoView.getDuration()){
           finish();
        }else {
            mVideoView.seekTo(targetTime);
        }
    }
    
    
    

    @Override
	protected boolean isControlShow() {
		// This tests the lock button's visibility, not the controller's, so slides are ignored
		// while that button shows.
		return mLockBtn.getVisibility() == View.VISIBLE;
	}

	@Override
    protected void showBrightnessChanging(float brightness) {
        // Brightness is kept in 0.2–1.0, so this shows 20 to 100.
        int percent = (int) (brightness * 100);
        showChangeMsg(percent + "%", R.drawable.brightness);
    }

    @Override
    protected void showVolumesChanging(int volume) {
        showChangeMsg(volume + "%", R.drawable.icon_sound);
    }

    @Override
    protected void showProgressChanging(float progress) {
        long target = resetTagTime((long)progress);
        // Passing 0 as resId shows the time text without an icon.
        showChangeMsg(formatTime(target, mVideoView.getDuration()), 0);
    }

    private long resetTagTime(long target) {
        // The target is clamped to 0..duration, so the preview and the final seek agree.
        long duration = mVideoView.getDuration();
        if (target > duration) {
            target = duration;
        } else if (target < 0) {
            target = 0;
        }
        return target;
    }

    private String formatTime(long target, long duration) {
        return formatTime(target) + "/" + formatTime(duration);
    }

    private String formatTime(long time) {
        // Minutes do not roll over into hours; for example, 3725000 ms prints as 62:05.
        time = time / 1000;/** 换算成秒 */
        StringBuffer buffer = new StringBuffer();
        /** 不足两位补一位 */
        long min = time / 60;
        append(buffer, min);
        buffer.append(":");
        long sec = time - min * 60;
        append(buffer, sec);
        return buffer.toString();
    }

    private void append(StringBuffer buffer, long time) {
        // Values under 10 get a leading zero, so 5 becomes "05".
        if (time < 10) {
            buffer.append(0);
        }
        buffer.append(time);
    }

    private void showChangeMsg(String msg, int resId) {
        // Cancelling the pending hide keeps the message visible while the finger keeps moving.
        mHandler.removeMessages(HIDE_MSG);
        mChangeProgressMsg.setText(msg);
        mChangeProgressMsg.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        mChangeProgressMsg.setVisibility(View.VISIBLE);
    }

    @Override
    protected void disMiss() {
        mHandler.removeMessages(HIDE_MSG);
        // The message disappears 2000 ms after the last gesture ends.
        mHandler.sendEmptyMessageDelayed(HIDE_MSG, 2000);
    }

    @Override
    public void finish() {
        super.finish();
        // Back, playback errors and seeking to the end all come through here to stop playback.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }
    

    @Override
	protected long getCurPostion() {
		return mVideoView.getCurrentPosition();
	}

	/**
     * 设置播放的布局
     */
    protected void setVideoLayout() {
        // Every prepare, screen-size change and configuration change uses this same fixed layout
        // mode 2.
        int defaultScreenSize = 2;
        mVideoView.setVideoLayout(defaultScreenSize, 0);
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected int getNotificationBg() {
        return R.color.transparent;
    }

    @Override
    protected abstract String getTitleName();
    /**
     * Called from init after the views are bound and hidden, but before any listener is attached.
     */
    protected abstract void prepare();
    
}
