/*
 * Plays a live stream from a URL through PLVideoTextureView on top of the gesture base. A room
 * type and a playStatus code decide which tip is shown, and a chat line takes text input.
 * Live-state callbacks come through onLiveStateChanged, which stores the room type and then either
 * starts playback or shows a status tip. When the teacher has dropped, it schedules handler
 * message 2, whose getLivingStatus notifies the controller of state 80, up to 24 times. Handler
 * message 1 hides the controls three seconds after they are shown. prepare tears everything down
 * and sets handler to null.
 */
package com.obrario.video.view.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.netbroadcast.NetObsover;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libplayer.R;
import com.obrario.libplayer.controller.OnVideoSizeChangedListener;
import com.obrario.video.view.controller.PlayLiveBottomView;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qiniu.droid.rtc.QNSurfaceView;

import media.callback.Releasable;
import media.player.BasePlayer;
import player.webview.PlayerUtils;
import player.webview.SoftKeyboardWatcher;

public class PlayLiveView extends VideoLivePlayerView implements NetObsover {
    /**
     * True only when videoInfo has a config and is landscape; gates the bottom chat container.
     */
    private boolean isChatEnable;

    /**
     * 状态信息
     * 1，播放错误
     * 2，断网
     * 3，教师掉线
     * 4，直播不存在
     * 5，直播结束
     */
    private int playStatus;

    /**
     * 直播间状态：1 正在直播，3、4、5 无法播放
     */
    private int roomType;

    /**
     * Set by pause; while true, live-state callbacks and queued status refreshes are ignored, and
     * resumePlayback restarts only when it is true.
     */
    private boolean paused;
    private OnVideoSizeChangedListener videoSizeListener;
    /**
     * Width over height from the last size report with non-zero height; while 0, setViewParams
     * leaves layouts untouched.
     */
    private float videoAspectRatio;
    EditText danMuRealEdit;
    LinearLayout danMuRealEditContainer;
    TextView danMuText;
    PLVideoTextureView mVideoView;
    QNSurfaceView mVoiceVideoView;
    PlayLiveBottomView playLiveBottomView;
    private MessageSendListener messageSendListener;

    private BaseDialogFragment loginDialog;
    /**
     * Counts getLivingStatus attempts since resumePlayback or reloadVideo last reset it; past 24
     * no refresh is requested.
     */
    private int retryCount;

    /**
     * Follows controller states 38 (true) and 39 (false) seen in onStateChanged; onSingleTap
     * toggles on it.
     */
    private boolean controlsShown;

    public interface MessageSendListener {
        void onMessageSend(String msg);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Guards against a message delivered after prepare has set handler to null. Message 2
            // is skipped while paused.
            if (handler == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    hideControls();
                    break;
                case 2:
                    if (!paused) {
                        getLivingStatus();
                    }
                    break;
            }
        }
    };

    public PlayLiveView(FragmentActivity activity, BasePlayer videoInfo) {
        super(activity);
        // Registering for network callbacks pairs with the unregister in prepare. videoInfo is
        // assigned before initView because updateChatEnabled reads it.
        NetReceiver.registerObsover(this);
        this.videoInfo = videoInfo;
        this.activity = activity;
        initView();
    }

    private boolean isUnplayableRoom() {
        return this.roomType == 3 || this.roomType == 4 || this.roomType == 5;
    }

    private void startPlayback() {
        this.resetVideoView();
        // Uses the url stored by setDataSource; called for the first start, resume, network
        // recovery and leaving voice mode.
        mVideoView.setVideoPath(this.url);
        mVideoView.requestFocus();
        mVideoView.start();
    }

    private void resumePlayback() {
        // Restarts only when paused, the live hasn't ended (status 5) and a URL exists; also gives
        // getLivingStatus a fresh 24 tries.
        if (this.paused && this.playStatus != 5 && !TextUtils.isEmpty(this.url)) {
            this.retryCount = 0;
            this.startPlayback();
            this.paused = false;
        }
    }

    private void showLiveEnded() {
        // Cancels any queued status refresh so an ended live isn't polled; the back button shows
        // only while the controller reports isPaused.
        handler.removeMessages(2);
        mTipsContent.setVisibility(View.VISIBLE);
        mTipsContainer.setBackgroundColor(getResources().getColor(R.color.change_progress_bg));
        refreshBtn.setVisibility(View.GONE);
        mTipsContent.setText(getResources().getString(R.string.live_play_end));
        backBtn.setVisibility(playerController.isPaused() ? View.VISIBLE : View.GONE);
    }

    private void handlePlayError() {
        // Lost network becomes status 2 and any other failure status 1, so the tip matches the
        // cause.
        playStatus = NetReceiver.isNetworkError(getContext().getApplicationContext()) ? 2 : 1;
        showStatusTips();
    }

    private void showStatusTips() {
        hideLoading();
        mTipsContainer.setVisibility(View.VISIBLE);
        // Status 5 uses the ended-live layout instead of a plain tip; an unknown status only hides
        // loading and shows the empty container.
        switch (playStatus) {
            case 1:
                showTips(getResources().getString(R.string.live_play_error));
                break;
            case 2:
                showTips(getResources().getString(R.string.video_network_error));
                break;
            case 3:
                showTips(getResources().getString(R.string.teacher_dropped_line));
                break;
            case 4:
                showTips(this.getResources().getString(R.string.live_no_exist));
                break;
            case 5:
                showLiveEnded();
                break;
            default:
                break;
        }
    }

    private void showLoginDialog() {
        // The dialog is built once and reused; its release callback opens the configured view
        // class for result with PlayerUtils.flag when one is set.
        if (loginDialog == null) {
            loginDialog = PlayerUtils.showLoginDialog(activity, new Releasable() {
                @Override
                public void release() {
                    if (PlayLiveView.this.videoInfo.getConfig().getViewClass() != null) {
                        Intent intent = new Intent(activity, PlayLiveView.this.videoInfo.getConfig().getViewClass());
                        PlayLiveView.this.activity.startActivityForResult(intent, PlayerUtils.flag);
                    }
                }
            });
        }
        // Skips a dialog that is already showing and an activity that is gone or finishing, so
        // repeated taps don't stack dialogs.
        if (loginDialog.getDialog() != null && loginDialog.getDialog().isShowing()) {
            return;
        }
        Activity currentActivity = this.activity;
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }

        loginDialog.show(activity.getSupportFragmentManager(), PlayLiveView.class.getSimpleName());
    }

    private void showBottomView() {
        // State 38 marks the controls as shown; the chat container opens only in chat mode and
        // when the full input line isn't already open.
        playerController.notifyState(38);
        if (isChatEnable && danMuRealEditContainer.getVisibility() != VISIBLE) {
            playLiveBottomView.showContainer();
        }
    }

    /**
     * 刷新直播状态，最多重试 24 次
     */
    private void getLivingStatus() {
        // Rooms that can't play are never polled. With retryCount at 24 the next call makes it 25
        // and returns, so at most 24 refreshes follow a reset.
        if (isUnplayableRoom()) {
            return;
        }
        retryCount++;
        if (retryCount > 24) {
            return;
        }
        // Drops a queued message 2 so scheduled refreshes don't pile up on top of this one.
        this.handler.removeMessages(2);
        playerController.notifyState(80);
    }

    private void setViewParams(View view) {
        if (videoAspectRatio == 0.0f) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int dh = DisplayUtil.getDeviceHeight(getContext());
        int dw = DisplayUtil.getDeviceWidth(getContext());
        // Fits the view by comparing against getRatio(): a wider video fills the device width,
        // e.g. ratio 2.0 on a 1920 pixel width gives 1920x960; otherwise it fills the height. The
        // params are changed in place, and the caller's requestLayout applies them.
        if (videoAspectRatio > getRatio()) {
            lp.width = dw;
            lp.height = (int) (dw / videoAspectRatio);
        } else {
            lp.height = dh;
            lp.width = (int) (dh * videoAspectRatio);
        }
    }

    private void hideControls() {
        // State 39 clears controlsShown and, in the base view, may enter full screen.
        playerController.notifyState(39);
        if (isChatEnable) {
            playLiveBottomView.hideContainer();
        }
    }

    private void setupInputListeners() {
        danMuRealEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On send, canPlay() true shows the muted toast and canPause() true the closed
                // toast; either consumes the action without sending.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (videoInfo.getConfig().canPlay()) {
                        ToastUtil.toast(activity, R.string.live_chat_room_mute);
                        return true;
                    } else if (videoInfo.getConfig().canPause()) {
                        ToastUtil.toast(activity, R.string.live_chat_room_closed);
                        return true;
                    }
                    String content = danMuRealEdit.getText().toString().trim();
                    // Blank text after trimming is consumed but not sent; sent text hides the
                    // keyboard, goes to the listener and clears both the input and the preview
                    // label.
                    if (!TextUtils.isEmpty(content)) {
                        InputMethodManager imm = (InputMethodManager) danMuRealEdit.getContext().getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        if (messageSendListener != null) {
                            messageSendListener.onMessageSend(content);
                        }
                        danMuRealEdit.setText("");
                        danMuText.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
        danMuText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A config that isn't live opens the login dialog instead. Otherwise the same mute
                // and closed checks apply, and for locked videos state 66 cancels the auto-hide
                // before the input is focused and the keyboard requested.
                if (!videoInfo.getConfig().isLive()) {
                    showLoginDialog();
                } else {
                    if (videoInfo.getConfig().canPlay()) {
                        ToastUtil.toast(activity, R.string.live_chat_room_mute);
                        return;
                    }
                    if (videoInfo.getConfig().canPause()) {
                        ToastUtil.toast(activity, R.string.live_chat_room_closed);
                        return;
                    }
                    if (videoInfo.isLocked()) {
                        playerController.notifyState(66);
                    }
                    danMuRealEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    imm.showSoftInput(danMuRealEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    private void checkPlayableState() {
        // Checked in order: network error, unplayable room (shown as ended), live room (play),
        // else teacher offline with a status refresh queued 5 seconds later.
        if (NetReceiver.isNetworkError(getContext().getApplicationContext())) {
            playStatus = 2;
            showStatusTips();
        } else if (isUnplayableRoom()) {
            playStatus = 5;
            showStatusTips();
        } else if (isLiveType()) {
            mTipsContainer.setVisibility(GONE);
            hideTips();
            startPlayback();
        } else {
            playStatus = 3;
            showStatusTips();
            handler.sendMessageDelayed(handler.obtainMessage(2), 5000L);
        }
    }

    private void updateChatEnabled() {
        this.isChatEnable = this.videoInfo.hasConfig() && videoInfo.isLandscape();
        if (this.isChatEnable) {
            playLiveBottomView.setVisibility(View.VISIBLE);
            playLiveBottomView.setPlaySetting(this.videoInfo);
        }
        updateBackButton();
    }

    @Override
    public void callbackNetStatus(int status) {
        // Restarts only when the network is back and the visible tip is the network error; the
        // status argument is not read.
        if (!NetReceiver.isNetworkError(getContext().getApplicationContext()) && playStatus == 2 && mTipsContainer.getVisibility() == VISIBLE) {
            hideTips();
            startPlayback();
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.play_live_view;
    }

    public SoftKeyboardWatcher.KeyboardHeightListener getKeyboardLayoutChangeListener() {
        return new SoftKeyboardWatcher.KeyboardHeightListener() {
            @Override
            public void onHeightChanged(int keyboardHeight) {
                if (playerController.isPaused() && videoInfo.hasConfig()) {
                    // A positive height opens the full input above the keyboard by padding its
                    // bottom by that height; when the keyboard closes, typed text is copied to the
                    // preview label so it stays visible.
                    if (keyboardHeight > 0) {
                        danMuRealEditContainer.setVisibility(View.VISIBLE);
                        danMuRealEditContainer.setPadding(0, 0, 0, keyboardHeight);
                        danMuRealEdit.requestFocus();
                    } else {
                        danMuRealEditContainer.setVisibility(View.GONE);
                        danMuRealEditContainer.setPadding(0, 0, 0, 0);
                        if (!TextUtils.isEmpty(danMuRealEdit.getText().toString().trim())) {
                            danMuText.setText(danMuRealEdit.getText().toString().trim());
                        }
                    }
                }
            }
        };
    }

    public QNSurfaceView getVoiceVideoView() {
        return mVoiceVideoView;
    }

    @Override
    public void hideTips() {
        // Keeps the ended-live tip on screen; other statuses hide normally.
        if (playStatus != 5) {
            super.hideTips();
        }
    }

    @Override
    public void onCompletion() {
        // The end of the stream is treated as the live having ended.
        playStatus = 5;
        playerController.notifyState(70);
        showStatusTips();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation hides the controls, switches the bottom bar for landscape and resizes the
        // player for the new orientation.
        hideControls();
        playLiveBottomView.updateControls(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        updateBackButton();
        initScreenState();
    }

    @Override
    public boolean onError(int what) {
        // Errors in unplayable rooms are swallowed. For -3 and -2, a network error shows the
        // network tip, otherwise a refresh is requested, and both return false; any other code
        // requests a refresh and returns true.
        if (isUnplayableRoom()) {
            return true;
        }
        switch (what) {
            case -3:
            case -2:
                if (NetReceiver.isNetworkError(getContext())) {
                    playStatus = 2;
                    showStatusTips();
                } else {
                    getLivingStatus();
                }
                break;
            default:
                getLivingStatus();
                return true;
        }
        return false;
    }

    @Override
    public void onPrepared(int preparedTime) {
        handlePrepared();
        hideLoading();
        hideTips();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // A zero height keeps the previous ratio and avoids dividing by zero; 1280x720 gives about
        // 1.78.
        if (height != 0) {
            videoAspectRatio = (width + 0.0f) / height;
        }
        initScreenState();
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        updateChatEnabled();
        setupInputListeners();
    }

    @Override
    public void pause() {
        mVideoView.pause();
        paused = true;
    }

    @Override
    protected void reloadVideo() {
        playerController.notifyState(80);
        retryCount = 0;
    }

    public void setMessageSendListener(MessageSendListener messageSendListener) {
        this.messageSendListener = messageSendListener;
    }

    public void setOnVideoSizeChangeListener(OnVideoSizeChangedListener listener) {
        this.videoSizeListener = listener;
    }

    @Override
    public void start() {
        resumePlayback();
    }

    public void initScreenState() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((View) this.getParent()).getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            this.getLayoutParams().height = this.getResources().getDisplayMetrics().heightPixels;
            setViewParams(this.mVideoView);
            setViewParams(this.mVoiceVideoView);
            requestLayout();
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    requestLayout();
                }
            });
        }
        ((View) this.getParent()).requestLayout();
    }

    public boolean isLiveType() {
        return this.roomType == 1;
    }

    public void updateBackButton() {
        // The back button is only changed after the live has ended, and then follows isPaused().
        playLiveBottomView.updateBackground();
        if (playStatus == 5) {
            backBtn.setVisibility(playerController.isPaused() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setDataSource(String url) {
        // Empty URLs are ignored. A new source shows loading, clears paused, starts playback,
        // shows the controls (state 38) and queues them to hide after 3 seconds.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.url = url;
        showLoading();
        paused = false;
        startPlayback();
        playerController.notifyState(38);
        handler.sendMessageDelayed(handler.obtainMessage(1), 3000L);
    }

    @Override
    public void prepare() {
        // Unsubscribes from controller states, drops every handler message and the handler itself,
        // closes a showing login dialog, stops network callbacks and stops playback.
        playerController.unSubscribeListener(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (loginDialog != null && loginDialog.getDialog() != null && loginDialog.getDialog().isShowing()) {
            loginDialog.dismiss();
        }
        NetReceiver.unregisterObsover(this);
        mVideoView.stopPlayback();
        hideLoading();
    }

    @Override
    public void resume() {
        // Delegates to pause, so the video stops and paused is set.
        pause();
    }

    @Override
    public void release() {
        // Delegates to resumePlayback, which restarts only when paused.
        resumePlayback();
    }

    @Override
    protected void onSingleTap() {
        // Drops the pending auto-hide first; a tap hides visible controls, or shows them and
        // queues a hide in 3 seconds.
        handler.removeMessages(1);
        if (controlsShown) {
            hideControls();
        } else {
            showBottomView();
            handler.sendMessageDelayed(handler.obtainMessage(1), 3000L);
        }
    }

    public void onLiveStateChanged(int state, int extra) {
        // Ignored while paused. State 0 carries the room type in extra and rechecks playability;
        // -1 and any unlisted state are play errors; the remaining listed code shows the
        // live-not-found tip, status 4.
        if (paused) {
            return;
        }
        switch (state) {
            case 0:
                roomType = extra;
                checkPlayableState();
                break;
            case -1:
                handlePlayError();
                break;
            case -2147475455:
                playStatus = 4;
                showStatusTips();
                break;
            default:
                handlePlayError();
                break;
        }
    }

    @Override
    public void onStateChanged(int state) {
        // The base view handles 38 and 39 first; state 66 then cancels the auto-hide.
        super.onStateChanged(state);
        switch (state) {
            case 38:
                controlsShown = true;
                break;
            case 39:
                controlsShown = false;
                break;
            case 66:
                handler.removeMessages(1);
                break;
        }
    }

    public void setVoiceMode(boolean voiceMode) {
        // Voice mode shows the RTC surface and pauses the stream; leaving it hides the surface and
        // restarts the stream with loading shown.
        hideLoading();
        hideTips();
        mVoiceVideoView.setVisibility(voiceMode ? View.VISIBLE : View.GONE);
        if (voiceMode) {
            pause();
        } else {
            showLoading();
            startPlayback();
            paused = false;
        }
    }

    @Override
    public int getType() {
        return 1;
    }
}
